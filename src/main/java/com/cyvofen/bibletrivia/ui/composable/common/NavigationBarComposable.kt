/*
 * Shows or hides the system navigation bar to follow the visible argument.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun NavigationBarComposable(visible: Boolean) {
    val systemUiController = rememberSystemUiController()
    // Runs after each successful composition, so an abandoned composition never changes the bar.
    SideEffect { systemUiController.isNavigationBarVisible = visible }
}
