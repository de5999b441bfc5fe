/*
 * Builds the title screen. MainScreen stacks a two-part background, a column of buttons and the
 * logo, a flip card for the how-to-play content, and a set of modal overlays inside one
 * full-screen Surface. All screen state comes from TitleViewModel and SettingsViewModel flows
 * collected as Compose state, except for the local how-to-play flag. User actions leave the screen
 * in two ways: as view model calls, or as callbacks the host supplies, such as navigation ids and
 * purchase item ids. TitleComposables holds reusable RowScope content lambdas that the button
 * composables invoke with their own scope.
 */
package com.cyvofen.bibletrivia.ui.composable.title

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.ui.composable.common.AlarmModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.BackgroundImageComposable
import com.cyvofen.bibletrivia.ui.composable.common.CustomTwoOptionDialogComposable
import com.cyvofen.bibletrivia.ui.composable.common.FlipCardCompose
import com.cyvofen.bibletrivia.ui.composable.common.LoadingDownloadModal
import com.cyvofen.bibletrivia.ui.composable.common.LogoImage
import com.cyvofen.bibletrivia.ui.composable.common.MessageModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.SelectCoinsComposable
import com.cyvofen.bibletrivia.ui.composable.common.SubscribedModalComposable
import com.cyvofen.bibletrivia.ui.composable.common.SuccessBuyingModalComposable
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModel
import com.cyvofen.bibletrivia.viewmodel.TitleViewModel

/**
 * These lambdas take RowScope as their receiver because they fill a Button's row slot. A Button
 * body therefore passes its scope in explicitly, as ButtonPlay does with playButtonContent(this).
 */
object TitleComposables {
    /**
     * Shows a 30dp arrow image followed by the play label at 26sp, with a 10dp gap between them.
     * It is the largest text of any label in this object.
     */
    internal val playButtonContent:@Composable RowScope.()->Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_icon_arrow_right_purple),
            contentDescription = "Play icon",
            modifier = Modifier.size(30.dp)
        )
        Text(
            text = stringResource(R.string.play_now_button),
            modifier = Modifier.padding(start = 10.dp),
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    /**
     * Icon and label are both set to white, so they ignore the content color of the enclosing
     * container. The 4dp gap here is narrower than in playButtonContent.
     */
    internal val configurationButtonContent:@Composable RowScope.()->Unit = {

        Icon(imageVector = Icons.Filled.Settings,
            contentDescription = "",
            modifier = Modifier.size(26.dp),
            tint = Color.White)
        Text(
            text = stringResource(R.string.configuration),
            modifier = Modifier.padding(start = 4.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    /**
     * yesLabel and noLabel share size, weight, font and colorPrimary. Change them together so the
     * two answers keep matching.
     */
    internal val yesLabel:@Composable RowScope.()->Unit = {
        Text(
            text = stringResource(R.string.YES),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    internal val noLabel:@Composable RowScope.()->Unit = {
        Text(
            text = stringResource(R.string.NO),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
    /**
     * Unlike yesLabel and noLabel, this label is black rather than colorPrimary.
     */
    internal val okLabel:@Composable RowScope.()->Unit = {
        Text(
            text = stringResource(R.string.OK),
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Constants.cabinFamilyFont
        )
    }
}

/**
 * Overlays are shown purely from view model flags, so opening or closing one means changing its
 * flag through the view model, not holding local state here. Work that needs platform APIs, such
 * as permissions, settings screens, email and purchases, is left to the caller's callbacks.
 */
@Composable
fun MainScreen(
    titleViewModel: TitleViewModel,
    settingViewModel: SettingsViewModel,
    onNavigate: (Int) -> Unit,
    sendContactEmail: () -> Unit,
    sendTellFriendEmail: () -> Unit,
    onPurchase: (String) -> Unit,
    onFreeCoins: () -> Unit,
    onGivePushPermission: () -> Unit,
    onCancelPushPermission: () -> Unit,
    onOpenSettings: () -> Unit,
    onReceiveFreeCoins: () -> Unit,
    onOpenAlarmSettings: () -> Unit,
    onCloseAlarmPermissionModal: () -> Unit
) {
    // collectAsState recomposes this screen each time either view model emits a new uiState, and
    // each modal below reads its visibility from these snapshots.
    val titleStates by titleViewModel.uiState.collectAsState()
    val settingStates by settingViewModel.uiState.collectAsState()
    // This is the only local state: true flips the card to its how-to-play side. BottomLabels sets
    // it to true. The MutableState itself is handed to TitleMainScreenColumnContent, so that
    // content can read or change it. remember keeps it across recompositions only; it returns to
    // false when the composition is recreated.
    val showHowTopPlay = remember { mutableStateOf(false) }
    
    // Surface places its children in a Box, so everything below is layered in call order. The
    // background comes first, then the main column, then the flip card, then the modals, and each
    // later child draws over earlier ones.
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        BackgroundImage()
        Column {
            // onBuy sends the negation of the current showCoins, so it toggles the coin picker
            // rather than only opening it. onReset only opens the reset dialog.
            TopButtons(
                coins = titleStates.coins,
                onBuy = {
                    titleViewModel.coinsModal(!titleStates.showCoins)
                },
                onReset = {
                    titleViewModel.resetModal(true)
                }
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LogoImage(size = 220)
            }
            // Navigation is delegated: the screen only reports which action id to follow.
            ButtonPlay { onNavigate(R.id.actionTitleToGame) }
            // An empty timer shows the free-coins icon and label; any other string is shown in
            // their place.
            ButtonGetFreeIcons(
                actionSubscribe = onFreeCoins,
                timer = titleStates.timer
            )
            ButtonConfig {
                onNavigate(R.id.actionTitleToConfig)
            }

            // Weight 1 makes this spacer take all height left over in the Column, which pushes
            // BottomLabels down to the bottom edge.
            Spacer(
                modifier = Modifier.weight(
                    weight = 1.0f
                )
            )

            // ClickableText passes the tapped character offset to both actions, and both lambdas
            // here ignore it.
            BottomLabels(
                actionHowToPlay = {
                    showHowTopPlay.value = true
                },
                actionTellFriend = {
                    sendTellFriendEmail()
                }
            )
        }

        val colorPrimary = colorResource(id = R.color.colorPrimary)
        // Flips according to showHowTopPlay. TitleMainScreenColumnContent returns a composable
        // lambda, and the trailing () invokes it immediately inside the card.
        FlipCardCompose(
            rotated = showHowTopPlay.value,
            cornerRadius = 12,
            backgroundColor = colorPrimary,
            compose = {
                TitleMainScreenColumnContent(
                    sendContactEmail = sendContactEmail,
                    titleViewModel = titleViewModel,
                    showHowTopPlay = showHowTopPlay,
                )()
            }
        )

        val showCoins = titleStates.showCoins
        // Choosing an item only forwards its id to onPurchase and leaves showCoins unchanged. Only
        // close hides the picker, through coinsModal(false).
        SelectCoinsComposable(
            visible = showCoins,
            selectedCoin = { itemId ->
                onPurchase(itemId)
            },
            close = {
               titleViewModel.coinsModal(false)
            }
        )

        val showSuccessBuying = titleStates.showSuccessBuying
        // Closing does not clear showSuccessBuying here. Instead it stores "NO" under the
        // ShowBuyingSuccessful config key, so whether the modal hides depends on how the view
        // model turns that value into state.
        SuccessBuyingModalComposable(
            visible = showSuccessBuying,
            onClose = {
                titleViewModel.updateConfigValue(
                    key = "ShowBuyingSuccessful",
                    value = "NO"
                )
            }
        )

        val showReset = titleStates.showReset
        // Only onClose calls resetModal(false). onReset calls resetQuestionCounter alone, so
        // whether the dialog closes after a reset depends on what that call does to showReset.
        ResetDialog(
            show = showReset,
            onReset = {
                titleViewModel.resetQuestionCounter()
            },
            onClose = {
                titleViewModel.resetModal(false)
            }
        )

        LoadingDownloadModal(titleStates.isDownloadingAudios, false)

        // Error messages share one modal: showError controls visibility and message supplies the
        // text. Closing goes through closeModals rather than through a setter for this modal
        // alone.
        MessageModalComposable(
            visible = titleStates.showError,
            message = titleStates.message,
            onClose = {
                titleViewModel.closeModals()
            }
        )

        SubscribedModalComposable(
            visible = titleStates.showSubscribe,
            onClose = {
                titleViewModel.subscribeModal(action = false)
            }
        )

        // Labels and actions are listed in the same order: cancel pairs with
        // onCancelPushPermission, and give_permission pairs with onGivePushPermission. Keep both
        // arrays in step when editing either one.
        CustomTwoOptionDialogComposable(
            visible = titleStates.showPushPermission,
            message = stringResource(id = R.string.push_required),
            optionLabels = arrayOf(stringResource(id = R.string.cancel), stringResource(id = R.string.give_permission)),
            actions = arrayOf(onCancelPushPermission, onGivePushPermission),
        )

        // This dialog's close option calls closeModals on the view model, while opening the
        // settings is left to the host's onOpenSettings.
        CustomTwoOptionDialogComposable(
            visible = titleStates.showAppSettings,
            message = stringResource(id = R.string.settings_app),
            optionLabels = arrayOf(stringResource(id = R.string.close), stringResource(id = R.string.open_app_settings)),
            actions = arrayOf(
                { titleViewModel.closeModals() },
                onOpenSettings
            )
        )
        
        // Closing this modal calls onReceiveFreeCoins, so dismissing it and claiming the coins are
        // the same action.
        FreeCoinsModal(
            show = titleStates.showFreeCoins,
            message = stringResource(id = R.string.new_mechanic_free_coins),
            onClose = onReceiveFreeCoins,
        )

        // This is the only overlay driven by SettingsViewModel state, and both of its buttons are
        // host callbacks.
        AlarmModalComposable(
            visible = settingStates.showAlarmPermissionModal,
            message = stringResource(R.string.message_request_alarm_permissions),
            onAccept = onOpenAlarmSettings,
            onClose = onCloseAlarmPermissionModal,
        )
    }
}

@Composable
fun BackgroundImage() {
    // The top image is fixed at 360dp. The lower Column is the only weighted child, so it takes
    // all remaining height whatever its 0.9 value.
    Column {
        Column(
            modifier = Modifier.height(360.dp)
        ) {
            BackgroundImageComposable(resId = R.drawable.home_background)
        }
        Column(
            modifier = Modifier.weight(
                weight = 0.9f
            )
        ) {
            BackgroundImageComposable(resId = R.drawable.main_background)
        }
    }
}

/**
 * coins is shown exactly as given, with no formatting. Only the reset image itself is clickable,
 * while the whole coin row, count included, triggers onBuy.
 */
@Composable
fun TopButtons(coins: String, onBuy: () -> Unit, onReset : () -> Unit) {
    // API 35 and above get 48dp of top padding instead of 24dp.
    val defaultPadding = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) 48.dp else 24.dp
    Row(
        modifier = Modifier
            .padding(
                start = 24.dp,
                top = defaultPadding,
                end = 24.dp,
                bottom = 8.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With weights 0.4 and 1.0, the reset column gets 0.4/1.4 (about 29%) of the width left
        // after the 24dp side paddings. For example, a 360dp-wide screen leaves 312dp, split into
        // about 89dp and 223dp.
        Column(
            modifier = Modifier.weight(
                weight = 0.4f
            )
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_icon_reset_white),
                contentDescription = "",
                modifier = Modifier.clickable(onClick = onReset)
            )
        }

        Column(
            modifier = Modifier.weight(
                weight = 1.0f
            )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onBuy),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_coins),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 10.dp),
                    contentScale = ContentScale.Crop,
                )
                Text(
                    text = coins,
                    modifier = Modifier.padding(end = 10.dp),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Constants.cabinFamilyFont,
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_add_coins_white),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

@Composable
fun ButtonPlay(
    clicked: () -> Unit
) {
    val colors = ButtonDefaults
        .buttonColors(
            backgroundColor = colorResource(R.color.colorAccent)
        )
    // The padding comes after height in the modifier chain, so it falls inside the 120dp. The
    // drawn button is therefore about 96dp tall and 32dp narrower than the screen.
    Button(
        onClick = clicked,
        modifier = Modifier
            .height(120.dp)
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp
            ),
        colors = colors
    ) {
         TitleComposables.playButtonContent(this)
    }
}

@Composable
fun ButtonGetFreeIcons(
    actionSubscribe: () -> Unit,
    timer: String
) {
    val colors = ButtonDefaults
        .buttonColors(
            backgroundColor = colorResource(R.color.colorPrimary)
        )
    // Here too the padding sits inside the 90dp height, leaving a button about 66dp tall that is
    // inset 54dp on each side.
    Button(
        onClick = actionSubscribe,
        modifier = Modifier
            .height(90.dp)
            .fillMaxWidth()
            .padding(
                start = 54.dp,
                top = 24.dp,
                end = 54.dp
            ),
        colors = colors
    ) {
        // The two branches never mix: the button shows either the timer text alone or the icon
        // with the free-coins label.
        if(timer.isNotEmpty()) {
            Text(
                text = timer, modifier = Modifier.padding(start = 4.dp),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont,
                textAlign = TextAlign.Center
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_icon_coins),
                contentDescription = "Get free icons"
            )
            Text(
                text = stringResource(R.string.get_free_coins_button),
                modifier = Modifier.padding(start = 4.dp),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont,
            )
        }
    }
}

/**
 * Size and shape are fixed here; only the outer inset comes from padding. The 20dp corner radius
 * is more than half of the 35dp height, so both ends are fully round.
 */
@Composable
fun ButtonHowToPlay(
    text: String,
    padding: PaddingValues,
    clicked: () -> Unit
) {
    Box(
        modifier = Modifier.padding(
            padding
        )
    ) {
        val colors = ButtonDefaults
            .buttonColors(
                backgroundColor = colorResource(R.color.colorAccent)
            )
        Button(
            onClick = clicked,
            modifier = Modifier
                .height(35.dp)
                .clip(RoundedCornerShape(20.dp))
                .fillMaxWidth(),
            colors = colors
        ) {
            Text(
                text = text,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Constants.cabinFamilyFont,
            )
        }
    }
}

@Composable
fun ButtonConfig(clicked: () -> Unit) {
    Box(
        modifier = Modifier.padding(
            top = 10.dp
        )
    ) {
        val colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorPrimary))
        // The padding comes after height and only sets start and end, so it narrows the button by
        // 84dp on each side without reducing its 50dp height. The Box adds 10dp above.
        Button(
            onClick = clicked,
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .padding(
                    start = 84.dp,
                    end = 84.dp
                ),
            colors = colors
        ) {
            TitleComposables.configurationButtonContent(this)
        }
    }
}

@Composable
fun BottomLabels(
    actionHowToPlay: (Int) -> Unit,
    actionTellFriend: (Int) -> Unit
) {
    // One style serves both labels. It leaves the font family unset, unlike the Text labels above,
    // which use Constants.cabinFamilyFont.
    val style = TextStyle(
        color = colorResource(R.color.colorPrimary),
        fontSize = 19.sp,
        fontWeight = FontWeight.Bold,
    )
    Row(
        modifier = Modifier
            .padding(
                start = 24.dp,
                end = 24.dp,
                bottom = 32.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both columns have weight 1, so each label gets half the row. The second column aligns to
        // the end, which puts its label at the right edge.
        Column(
            modifier = Modifier.weight(
                weight = 1.0f
            )
        ) {
            ClickableText(
                text = AnnotatedString(
                    stringResource(R.string.how_to_play_textView)
                ),
                style = style,
                onClick = actionHowToPlay
            )
        }
        Column(
            modifier = Modifier.weight(
                weight = 1.0f
            ),
            horizontalAlignment = Alignment.End,
        ) {
            ClickableText(
                text = AnnotatedString(
                    stringResource(R.string.tell_a_friend_textView)
                ),
                style = style,
                onClick = actionTellFriend
            )
        }
    }
}

@Composable
fun ResetDialog(
    show: Boolean,
    onReset: () -> Unit,
    onClose: () -> Unit) {
    // Fades in from 40% alpha with the default animation spec and fades out over 250ms.
    AnimatedVisibility(
        visible = show,
        enter = fadeIn(
            initialAlpha = 0.4f
        ),
        exit = fadeOut(
            animationSpec = tween(250)
        )
    ) {
        // The full-screen 30% black Surface dims the title screen behind the dialog content while
        // it is shown.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = 0.3f)
        ) {
            ResetDialogContent(
                onReset = onReset,
                onClose = onClose
            )
        }
    }
}

@Composable
fun FreeCoinsModal(
    show: Boolean,
    message: String = "",
    onClose: () -> Unit
) {
    // Uses the same fade timings and dim layer as ResetDialog. The content object is built with
    // message and onClose, then drawn through its Content function.
    AnimatedVisibility(
        visible = show,
        enter = fadeIn(
            initialAlpha = 0.4f
        ),
        exit = fadeOut(
            animationSpec = tween(250)
        )
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = 0.3f)
        ) {
            TitleComposablesFreeCoinsContent(
                message = message,
                onClose = onClose
            ).Content()
        }
    }
}
