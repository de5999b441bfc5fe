/*
 * Draws a switch whose checked value is the checkPush flag from the settings state and passes each
 * toggle to the caller's callback.
 */
package com.cyvofen.bibletrivia.ui.composable.config

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.cyvofen.bibletrivia.viewmodel.stateflow.SettingsUIState

class PushSwitchContent(
    private val onCheckChange: (Boolean) -> Unit,
    private val states: State<SettingsUIState>
) {

    @Composable
    operator fun invoke() = Switch(
        states.value.checkPush,
        onCheckChange
    )


}
