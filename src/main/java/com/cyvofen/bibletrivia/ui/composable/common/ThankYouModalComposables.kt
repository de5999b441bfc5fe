/*
 * Builds the subscription and purchase thank-you modals from one private card. The two differ only
 * in card colour, text and divider colours, message and button label. Only visible decides whether
 * the card shows. The button just calls onClose, so the caller must set visible to false for the
 * modal to fade out.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * Grey card with black text and a grey divider. The arguments follow ThankYouModal's order: card,
 * textColor, dividerColor, message, button.
 */
@Composable
fun SubscribedModalComposable(visible: Boolean, onClose: () -> Unit) =
    ThankYouModal(visible, onClose, R.color.colorGray, Color.Black, Color.Gray, R.string.subscribed_message,
        SubscribedModalComposableSingletons.okLabel)

/**
 * colorPrimary card where the title, message and divider are all white.
 */
@Composable
fun SuccessBuyingModalComposable(visible: Boolean, onClose: () -> Unit) =
    ThankYouModal(visible, onClose, R.color.colorPrimary, Color.White, Color.White, R.string.success_buying_message,
        SuccessBuyingModalComposableSingletons.okLabel)

/** The card both modals share: the app's name, a message and one button. */
@Composable
private fun ThankYouModal(
    visible: Boolean, onClose: () -> Unit, card: Int, textColor: Color, dividerColor: Color, message: Int,
    button: @Composable RowScope.() -> Unit
) {
    // Fades in from 40% opacity with the default timing, and fades out to fully transparent over
    // 250 ms.
    AnimatedVisibility(
        visible = visible, enter = fadeIn(initialAlpha = .4f), exit = fadeOut(tween(250), 0f)
    ) {
        // A 30% black layer over the whole screen dims whatever lies behind the card.
        Surface(
            color = Color.Black.copy(alpha = .3f),
            modifier = Modifier.fillMaxSize()
        ) {
            // The 10.dp bottom padding shrinks the centring area, so the card sits 5.dp above the
            // screen's centre. The 19.dp keeps it off the side edges.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Border and background share the same colour and 9.dp corners, so the 1.dp edge
                // blends into the fill.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, colorResource(card), RoundedCornerShape(9.dp))
                        .background(colorResource(card), RoundedCornerShape(9.dp))
                        .padding(top = 10.dp), verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.app_name),
                        color = textColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                    // The padding order is start, top, end, bottom: 8.dp at the sides and 16.dp
                    // above and below the message.
                    Text(
                        text = stringResource(id = message),
                        modifier = Modifier.padding(8.dp, 16.dp, 8.dp, 16.dp),
                        color = textColor,
                        fontSize = 16.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        color = dividerColor,
                        thickness = 1.dp
                    )
                    // A fixed 50.dp row sits under the divider. weight(1f) on the button stretches
                    // it across the row, so the tap area spans the card's width.
                    Row(
                        modifier = Modifier.height(50.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // No elevation and a transparent background let the card colour show
                        // through, so only the label lambda is visible.
                        Button(
                            onClick = onClose,
                            modifier = Modifier.weight(1f),
                            elevation = null,
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                            content = button
                        )
                    }
                }
            }
        }
    }
}
