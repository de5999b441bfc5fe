/*
 * Draws a full-screen dimmed overlay with a centered gray card showing the app name, a
 * caller-supplied message and two side-by-side buttons. The caller owns the visible flag: pressing
 * a button only runs onClose or onAccept and does not hide the card, so the caller must set
 * visible to false from those callbacks. The card fades in from 40% opacity and fades out over 250
 * ms to full transparency.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * The message defaults to empty, which still leaves its 16 dp top and bottom padding in the card.
 * onClose is wired to the left button and onAccept to the right one.
 */
@Composable
fun AlarmModalComposable(
    visible: Boolean,
    message: String = "",
    onAccept: () -> Unit,
    onClose: () -> Unit
) {
    // When visible turns false, the content stays composed until the 250 ms fade-out ends and only
    // then leaves composition.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(animationSpec = tween(
            durationMillis = 250
        ), targetAlpha = 0f)
    ) {
        // A black surface at 30% alpha covers the whole screen, dimming whatever lies beneath the
        // card.
        Surface(modifier = Modifier
                .fillMaxSize(),
            color = Color.Black.copy(0.3f),
        ) {
            // The Box centers the card and keeps it 19 dp from each side and 10 dp above the
            // bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // The padding comes after the background, so the 10 dp top inset falls inside the
                // gray rounded card.
                Column(modifier = Modifier.fillMaxWidth()
                        .border(1.dp, colorResource(R.color.colorGray), RoundedCornerShape(9.dp))
                        .background(color=colorResource(R.color.colorGray),
                            shape= RoundedCornerShape(9.dp))
                    .padding(top=10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                    Text(text = stringResource(R.string.app_name), color = Color.Black,
                      fontSize = 19.sp, fontWeight = FontWeight.Bold,
                      fontFamily = Constants.cabinFamilyFont, textAlign = TextAlign.Center
                    )
                    Text(text = message,
                        modifier=Modifier.padding(start=8.dp, top=16.dp, end=8.dp, bottom=16.dp),
                        color=Color.Black, fontSize = 17.sp,
                        fontFamily = Constants.cabinFamilyFont, textAlign = TextAlign.Center
                    )
                    Divider(modifier = Modifier.fillMaxWidth().padding(top = 5.dp), color=Color.Gray,
                        thickness = 1.dp)
                    // The row is fixed at 50 dp. Its weights of 1, 0.1 and 1 split the width: out
                    // of 2.1 parts, each button gets about 47.6% and the divider slot about 4.8%.
                    Row(modifier = Modifier.height(50.dp), horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                        Button(onClick = onClose,
                            elevation = null,
                           colors=ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                            modifier=Modifier.weight(1f)
                        ) {
                            // The button's content comes from AlarmModalComposableSingletons,
                            // which gets the button's RowScope receiver.
                            AlarmModalComposableSingletons.closeLabel(this)
                        }
                        Divider(modifier = Modifier.width(1.dp).weight(0.1f).fillMaxHeight()
                            .padding(start = 7.dp, end=7.dp), color=Color.Gray, thickness = 1.dp)
                        Button(onClick = onAccept,
                            elevation = null,
                            colors=ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                            modifier=Modifier.weight(1f),
                        ) {
                            AlarmModalComposableSingletons.goToSettingsLabel(this)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The preview passes visible as true with the message "TEST" and no-op callbacks, so the card
 * shows at once.
 */
@Preview(showBackground = true, showSystemUi = false)
@Composable
fun PreviewAlarmModalComposable() {
    AlarmModalComposable(
        true, "TEST",{}, {}
    )
}
