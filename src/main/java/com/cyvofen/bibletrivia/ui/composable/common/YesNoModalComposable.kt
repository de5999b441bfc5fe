/*
 * Shows a yes/no confirmation dialog over the whole screen: a dimmed backdrop with a centred grey
 * rounded card holding the app name as title, the caller's message, and two equal-width
 * transparent buttons split by a thin vertical divider. The caller owns the visibility flag and
 * both outcomes. This composable keeps no state and only reports taps through onClose (No) and
 * onAccept (Yes). The whole overlay fades in and out through AnimatedVisibility.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
 * Neither button changes visible, so a handler that does not set the caller's flag to false leaves
 * the dialog on screen after the tap.
 */
@Composable
fun YesNoModalComposable(
    visible: Boolean, message: String, onAccept: () -> Unit,
    onClose: () -> Unit
) {
    // Entering starts from 40% opacity rather than fully transparent and uses the default fade
    // timing. Exiting fades out over 250 ms, and the content stays composed until that exit
    // animation ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(animationSpec = tween(250))
    ) {
        // The surface fills the screen with 30% black, dimming whatever is drawn behind the card.
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Black.copy(alpha = 0.3f)) {
            // The 19 dp side padding keeps the card off the screen edges. Because content is
            // centred inside the padded area, the 10 dp bottom padding lifts the card 5 dp above
            // the true centre.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Border and background share one colour and radius, so the border blends into the
                // fill. The top padding comes after background in the chain, so the 10 dp gap sits
                // inside the grey card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.colorGray),
                            shape = RoundedCornerShape(9.dp)
                        )
                        .background(
                            color = colorResource(R.color.colorGray),
                            shape = RoundedCornerShape(9.dp)
                        )
                        .padding(top = 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title always comes from the app name resource and is never supplied by
                    // the caller.
                    Text(
                        text = stringResource(id = R.string.app_name),
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                    // The padding follows fillMaxWidth, so it adds 5 dp of space above the line
                    // without narrowing it.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        color = Color.Gray, thickness = 1.dp
                    )
                    // The fixed 50 dp height gives the vertical divider's fillMaxHeight a bounded
                    // height to fill. Weights 1, 0.1 and 1 split the width: for example, 1/2.1 ≈
                    // 47.6% per button and about 4.8% for the divider slot.
                    Row(
                        modifier = Modifier.height(50.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // No is declared first, so it sits on the left and triggers onClose.
                        Button(
                            onClick = onClose,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                        ) {
                            Text(
                                text = stringResource(id = R.string.no),
                                color = colorResource(id = R.color.colorPrimary),
                                fontSize = 15.sp,
                                fontFamily = Constants.cabinFamilyFont
                            )
                        }
                        // The 7 dp side padding narrows the visible line inside its weighted slot,
                        // leaving a gap on each side between the buttons.
                        Divider(
                            modifier = Modifier
                                .width(1.dp)
                                .weight(0.1f)
                                .fillMaxHeight()
                                .padding(start = 7.dp, end = 7.dp), color = Color.Gray,
                            thickness = 1.dp
                        )
                        // Yes is declared last, so it sits on the right and triggers onAccept.
                        Button(
                            onClick = onAccept,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                        ) {
                            Text(
                                text = stringResource(id = R.string.yes),
                                color = colorResource(id = R.color.colorPrimary),
                                fontSize = 15.sp,
                                fontFamily = Constants.cabinFamilyFont
                            )
                        }
                    }
                }
            }
        }
    }
}
