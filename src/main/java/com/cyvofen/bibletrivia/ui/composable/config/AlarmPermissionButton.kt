/*
 * Shows one outlined button for the push-notification hour in the settings screen, and which
 * button appears depends on the shared SettingsUIState. When showAlarmPermission is true, the
 * button shows the configured time and opens the push picker through SettingsViewModel. Otherwise
 * it shows the open-alarm-settings label and asks the view model to show the alarm permission
 * modal. In both branches checkPush controls the look and the click: the primary colour with white
 * text and an active click when it is set, or gray with black text and a click that does nothing
 * when it is not.
 */
package com.cyvofen.bibletrivia.ui.composable.config

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModel
import com.cyvofen.bibletrivia.viewmodel.stateflow.SettingsUIState

/**
 * The state is read through states.value inside invoke, so each recomposition picks up the latest
 * SettingsUIState instead of a copy taken when the object was built.
 */
class AlarmPermissionButton(
    private val states: State<SettingsUIState>,
    private val settingsViewModel: SettingsViewModel
){

    /**
     * Declared as an operator so a caller can draw the button by calling the instance like a
     * function.
     */
    @Composable
    operator fun invoke(){
        /** We check if the alarm permission has been granted */
        if (states.value.showAlarmPermission) {
            /**
             * Button with the configured push notification hour
             * */
            val bgColor = if (states.value.checkPush) colorResource(id = R.color.colorPrimary) else Color.Gray
            // The button stays enabled while checkPush is false; the guard inside onClick is the
            // only thing that stops the picker from opening.
            OutlinedButton(onClick = {
                if (states.value.checkPush) {
                    /* Launch the alarm picker */
                    settingsViewModel.showPushPicker(true)
                }
            },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = bgColor
                )
            ) {
                /* We set the configured hour */
                val time = states.value.time
                // The same time value goes to both helpers, so the hour and its suffix always come
                // from one state snapshot.
                Text(
                    "${GeneralMethods.getHourStandar12(time)} ${GeneralMethods.getHourType(time)}",
                    modifier = Modifier.fillMaxWidth(),
                    color = if (states.value.checkPush) Color.White else Color.Black,
                    fontSize = 12.sp,
                    fontFamily = Constants.cabinFamilyFont,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            /* Button that asks for the alarm permission */
            val bgColor = if (states.value.checkPush) colorResource(id = R.color.colorPrimary) else Color.Gray
            // As in the other branch, the click reaches the view model only while checkPush is
            // set.
            OutlinedButton(onClick = {
                if (states.value.checkPush)  settingsViewModel.showAlarmPermissionModal()
            },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = bgColor
                )) {
                androidx.compose.material3.Text(
                    stringResource(R.string.open_alarm_settings),
                    modifier = Modifier.fillMaxWidth(),
                    color = if (states.value.checkPush) Color.White else Color.Black,
                    fontSize = 12.sp,
                    fontFamily = Constants.cabinFamilyFont,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
