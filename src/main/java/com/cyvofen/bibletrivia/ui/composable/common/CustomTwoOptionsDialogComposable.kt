/*
 * Draws a confirmation prompt in Compose: a translucent black layer covers the whole area, and a
 * gray card in its centre shows the app name as title, a message from the caller, and two buttons
 * side by side split by a thin vertical rule. Whether it shows is driven only by the visible flag,
 * with a fade on the way in and out. Nothing here hides the dialog after a click, so the caller
 * must flip visible itself. Label and action share an index, so optionLabels[0] runs actions[0]
 * and optionLabels[1] runs actions[1]. A preview renders it with sample labels.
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
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * Only indices 0 and 1 of each array are read, so both arrays need at least two entries or
 * indexing throws; any extra entries are ignored.
 */
@Composable
fun CustomTwoOptionDialogComposable(
    visible: Boolean,
    message: String,
    optionLabels: Array<String>,
    actions: Array<()->Unit>,
) {
    // Fade-in starts at 40% opacity with the default spec, while fade-out uses a fixed 250 ms
    // tween; once visible turns false, the content stays on screen until the exit animation ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(animationSpec = tween(durationMillis = 250)),
    ) {
        // Full-size surface at 30% black dims whatever lies underneath the dialog card.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = .3f)
        ) {
            // The 19 dp side padding keeps the card off the screen edges, and the 10 dp bottom
            // padding sits the centred card slightly above true centre.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Border and background use the same colour and the same 9 dp shape, so the border
                // does not show as a separate outline; the top padding only spaces the title from
                // the card edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            colorResource(id = R.color.colorGray),
                            RoundedCornerShape(9.dp)
                        )
                        .background(
                            colorResource(id = R.color.colorGray),
                            RoundedCornerShape(9.dp)
                        )
                        .padding(top = 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title is always the app name resource and cannot be set by the caller.
                    Text(
                        text = stringResource(id = R.string.app_name),
                        color = Color.Black,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = message,
                        modifier = Modifier.padding(
                            start = 8.dp,
                            top = 16.dp,
                            end = 8.dp,
                            bottom = 16.dp
                        ),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )

                    // Full-width rule separating the text block from the button row.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        color = Color.Gray,
                        thickness = 1.dp,
                    )
                    // The fixed 50 dp height is what the vertical divider's fillMaxHeight
                    // stretches to.
                    Row(
                        modifier = Modifier.height(50.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The first button has weight 1, the divider 0.1 and the second button 1,
                        // so each button gets 1/2.1, about 48% of the row width.
                        Button(
                            onClick = actions[0],
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.Transparent,
                            )
                        ) {
                            // Labels longer than 8 characters drop from 16 sp to 15 sp, so
                            // "Cancel" (6 characters) stays at 16 sp and "Give permissions" (16
                            // characters) shrinks to 15 sp.
                            Text(
                                text = optionLabels[0],
                                color = colorResource(id = R.color.colorPrimary),
                                fontSize = if (optionLabels[0].length > 8) 15.sp else 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = Constants.cabinFamilyFont,
                            )
                        }
                        // Weight 0.1 gives this divider about 5% of the row width, and its padding
                        // keeps it clear of both buttons.
                        Divider(
                            modifier = Modifier
                                .width(1.dp)
                                .weight(.1f)
                                .fillMaxHeight()
                                .padding(start = 7.dp, end = 8.dp),
                            color = Color.Gray,
                            thickness = 1.dp
                        )
                        // Unlike the first button, this one has a 1 dp default minimum size, which
                        // takes the place of the Button's own larger minimum.
                        Button(
                            onClick = actions[1],
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.Transparent,
                            )
                        ) {
                            // Unlike the first label, this one fills the button's width, so its
                            // text lines up at the start of the button rather than being centred.
                            Text(
                                text = optionLabels[1],
                                modifier = Modifier.fillMaxWidth(),
                                color = colorResource(id = R.color.colorPrimary),
                                fontSize = if (optionLabels[1].length > 8) 15.sp else 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = Constants.cabinFamilyFont,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the dialog already visible inside a device frame, with no-op actions so that clicking
 * does nothing.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewCustomTwoOptionDialogComposable(){
    CustomTwoOptionDialogComposable(
        visible = true,
        message = stringResource(R.string.push_required),
        optionLabels = arrayOf("Cancel", "Give permissions"),
        actions = arrayOf({  }, {  })
    )
}
