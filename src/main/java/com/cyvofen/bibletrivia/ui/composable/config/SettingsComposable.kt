/*
 * Builds the settings screen: two switches for push notifications and text in audios, and a row
 * that either shows the push time or an alarm-permission control, with a picker and two modal
 * overlays on top. Every value shown comes from the view model's uiState, and every user action
 * goes out through the callbacks or view-model calls, so the screen holds no setting of its own.
 * Tapping the time row sets the picker flag through showPushPicker(true). HourPicker then appears
 * and hands a saved time to onTimePicker, or clears the flag again on close.
 */
package com.cyvofen.bibletrivia.ui.composable.config

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants
import android.app.TimePickerDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvofen.bibletrivia.ui.composable.common.AlarmModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.BackgroundImageComposable
import com.cyvofen.bibletrivia.ui.composable.common.MessageModalComposable
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModel

/**
 * A RowScope receiver lambda, so it fits any Row-scoped content slot, such as a button's content.
 * It renders the localized close string in the primary color with the app's Cabin font.
 */
internal val closeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.close),
        color = colorResource(R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont
    )
}

/**
 * Styled identically to closeLabel except the string; edit both together so labels stay matched.
 */
internal val saveLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.save),
        color = colorResource(R.color.colorPrimary),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Constants.cabinFamilyFont
    )
}

/**
 * Stateless with respect to settings: each switch, the time text and the visibility of each
 * overlay are read from uiState, and each change is reported upward. It relies on the caller or
 * view model to write the new value back before the UI reflects it.
 */
@Composable
fun MainScreen(
    settingsViewModel: SettingsViewModel,
    onNavigate: () -> Unit,
    onTimePicker: (Int, String) -> Unit,
    onCheckChange: (Boolean) -> Unit,
    onCheckChangeText: (Boolean) -> Unit,
    onOpenAlarmSettings: () -> Unit,
    onCloseAlarmPermissionModal: () -> Unit
) {

    // collectAsState subscribes to the view model's flow, so every emission recomposes the parts
    // that read uiState.value.
    val uiState = settingsViewModel.uiState.collectAsState()
    val mContext = LocalContext.current

    val tpd = TimePickerDialog(
        mContext,
        { _, _, _: Int ->

        },
        0,
        0,
        true
    )

    // Inside the Scaffold content, the background, the settings column and the three overlays are
    // stacked in call order. This lets the picker and the modals, declared last, draw over the
    // controls when visible.
    Scaffold(topBar = {
        TopBar {
            onNavigate()
        }
    }, content = {
        BackgroundImageComposable(resId = R.drawable.main_background)
        Box(
            modifier = Modifier
                .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 0.dp)
                .fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The switch is controlled: it shows checkPush from the UI state and only moves
                // once the caller updates that state through onCheckChange.
                RowControls(
                    label = stringResource(id = R.string.activate_push),
                    widthAndroidText = 0.8f,
                    widthControl = 0.2f,
                    control = {
                        Switch(checked = uiState.value.checkPush, onCheckedChange = {
                            onCheckChange(it)
                        })
                    }
                )

                // Also controlled, like the push switch: it reflects showTextInAudios and only
                // changes when onCheckChangeText leads to a new state.
                RowControls(
                    label = stringResource(id = R.string.activate_text_audios),
                    widthAndroidText = 0.8f,
                    widthControl = 0.2f,
                    control = {
                        Switch(checked = uiState.value.showTextInAudios, onCheckedChange = {
                            onCheckChangeText(it)
                        })
                    }
                )

                // A 0.7/0.3 split instead of 0.8/0.2 gives the time text and icon more room than a
                // switch needs.
                RowControls(
                    label = stringResource(id = R.string.hour_push),
                    widthAndroidText = 0.7f,
                    widthControl = 0.3f,
                    control = {
                        if (!uiState.value.showAlarmPermission) AlarmPermissionButton(uiState, settingsViewModel)() else
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Flips showPicker in the UI state, which is what makes
                                    // HourPicker below become visible on the next recomposition.
                                    settingsViewModel.showPushPicker(true)
                                },
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A fixed 20dp spacer combined with SpaceAround shifts the time text
                            // right, so the text and the icon sit off the left edge of the 30%
                            // column.
                            Spacer(modifier = Modifier.width(20.dp))
                            Text(
                                text = uiState.value.time,
                                textAlign = TextAlign.Center,
                                color = Color.Black,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = Constants.cabinFamilyFont
                            )
                            // Decorative calendar icon with an empty contentDescription. The whole
                            // Row, not the icon alone, carries the click.
                            Image(
                                painter = painterResource(id = R.drawable.ic_date_icon),
                                contentDescription = "",
                                modifier = Modifier.size(18.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                )
            }

        }


        HourPicker(
            show = uiState.value.showPicker,
            onClose = {
                settingsViewModel.showPushPicker(false)
            },
            onSave = onTimePicker,
            hour = GeneralMethods.getHourStandar12(uiState.value.time),
            type = GeneralMethods.getHourType(uiState.value.time)
        )

        MessageModalComposable(
            visible = uiState.value.showMessage,
            message = uiState.value.message, onClose = {
                settingsViewModel.closeModals()
            }
        )

        AlarmModalComposable(
            visible = uiState.value.showAlarmPermissionModal,
            message = stringResource(id = R.string.message_request_alarm_permissions),
            onAccept = {
                onOpenAlarmSettings()
            },
            onClose = onCloseAlarmPermissionModal
        )

    })

}


/**
 * Weights are relative, not fractions of a whole. For example, 0.8f and 0.2f give the label 80%
 * and the control 20% of the row, and 8f and 2f would give the same split.
 */
@Composable
fun RowControls(
    label: String,
    widthAndroidText: Float,
    widthControl: Float,
    control: @Composable () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only the label column has a fixed 50dp height. Because the Row aligns to Top, a taller
        // control would extend below the label rather than center against it.
        Column(
            modifier = Modifier
                .height(50.dp)
                .weight(widthAndroidText),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = label,
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont
            )
        }

        // No fixed height here, so the control column takes the height of whatever control()
        // draws.
        Column(
            modifier = Modifier
                .weight(widthControl),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            control()
        }
    }
}

/**
 * Only the inner Row holding the arrow and the label is clickable, so taps elsewhere on the 45dp
 * primary-colored bar do not call onBack.
 */
@Composable
fun TopBar(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(colorResource(id = R.color.colorPrimary)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        Row(
            modifier = Modifier.padding(start = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Row(
                modifier = Modifier.clickable {
                    onBack()
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_icon_arrow_left_white),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(23.dp),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = stringResource(id = R.string.back),
                    modifier = Modifier.padding(start = 10.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Constants.cabinFamilyFont
                )
            }

            Spacer(modifier = Modifier.weight(1f))
        }


    }
}

/**
 * hour and type are computed by the caller from the current time string and are passed straight to
 * HourPickerContent. HourPicker itself only controls the fade-in and fade-out and the dimmed
 * backdrop.
 */
@Composable
fun HourPicker(
    show: Boolean,
    onClose: () -> Unit,
    onSave: (Int, String) -> Unit,
    hour: Int,
    type: String
) {

    // Both holders start at -1 and an empty string and are passed as state objects, so
    // HourPickerContent can read and write them. They are remembered outside AnimatedVisibility,
    // so their values outlive hiding and showing the picker while HourPicker stays in composition.
    var timeSelected = remember { mutableStateOf(-1) }
    var timeSelectedType = remember { mutableStateOf("") }

    // Entry starts at 40% opacity, so the overlay appears partly visible at once. Exit runs 250ms
    // down to fully transparent before the content leaves composition.
    AnimatedVisibility(
        visible = show,
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(
            animationSpec = tween(
                durationMillis = 250
            ),
            targetAlpha = 0f //Where the screen will end the animation
        )
    ) {
        // A 30% black full-screen Surface dims the settings behind the picker.
        val color = Color.Black.copy(alpha = 0.30f)
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = color
        ) {

            HourPickerContent(hour, type, timeSelected, timeSelectedType, onClose, onSave)

        }
    }


}


/**
 * A local overload that scales the control by 1.5. The inner call uses the onCheckedChange and
 * modifier parameter names, so it resolves to the material Switch rather than recursing. The calls
 * in MainScreen also pass onCheckedChange, so they reach the material Switch unscaled, not this
 * one.
 */
@Composable
fun Switch(checked: Boolean, onChange: (Boolean) -> Unit) {
    Switch(
        checked = checked,
        onCheckedChange = {
            onChange(it)
        }, modifier = Modifier.scale(1.5f)
    )
}
