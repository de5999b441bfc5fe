/*
 * Shows a message card over a dimmed full-screen layer, with the app name as title, the given
 * message below it and one button that calls onClose. Visibility is driven only by the visible
 * flag. The button does not hide the card itself, so the caller must set the flag to false from
 * onClose.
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
 * message defaults to empty, which still lays out the padded text area; onClose is the only way
 * dismissal is reported to the caller.
 */
@Composable
fun MessageModalComposable(visible: Boolean, message: String = "", onClose: () -> Unit) {
    // Enter fades in from 40% opacity using the default spec. Exit fades to full transparency over
    // 250 ms, after which the content leaves composition.
    AnimatedVisibility(
        visible = visible, enter = fadeIn(initialAlpha = .4f), exit = fadeOut(
            tween(
                250
            ),
            0f
        )
    ) {
        // A black layer at 30% alpha fills the screen behind the card and dims whatever is
        // underneath.
        Surface(
            color = Color.Black.copy(alpha = .3f),
            modifier = Modifier.fillMaxSize()
        ) {
            // The 19 dp side padding keeps the card off the screen edges, and the 10 dp bottom
            // padding lifts the centered card slightly.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 19.dp, end = 19.dp, bottom = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Modifier order matters here. Border and background share the 9 dp rounded shape,
                // and the top padding comes after them, so it insets the title inside the colored
                // card rather than outside it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, colorResource(R.color.colorGray), RoundedCornerShape(9.dp))
                        .background(colorResource(R.color.colorGray), RoundedCornerShape(9.dp))
                        .padding(top = 10.dp), verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title is always the app name from resources, whatever the message is.
                    Text(
                        text = stringResource(id = R.string.app_name),
                        color = Color.Black,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                    // The padding values are start, top, end and bottom: 8 dp on the sides and 16
                    // dp above and below.
                    Text(
                        text = message,
                        modifier = Modifier.padding(8.dp, 16.dp, 8.dp, 16.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )

                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        color = Color.Gray,
                        thickness = 1.dp
                    )

                    Row(
                        modifier = Modifier.height(50.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A transparent background and null elevation make the button look like a
                        // flat action on the card color.
                        Button(
                            onClick = { onClose() },
                            modifier = Modifier.weight(1f),
                            elevation = null,
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent
                            )
                        ) {
                            // The label content comes from
                            // MessageModalComposableSingletons.okLabel, which is given the
                            // button's RowScope receiver.
                            MessageModalComposableSingletons.okLabel(this)
                        }
                    }
                }
            }
        }
    }
}
