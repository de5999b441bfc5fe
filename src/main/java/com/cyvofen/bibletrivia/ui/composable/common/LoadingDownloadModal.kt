/*
 * Shows a full-screen dimmed overlay with a centered card holding a spinning sync icon, a bold
 * loading title and a wait message. The caller's visible flag drives a fade in and out of the
 * whole overlay. The onlyOne flag picks between a singular and a plural wait message. The rotation
 * angle comes from an infinite transition that keeps running for as long as this composable stays
 * in composition, even while the overlay is hidden.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Constants

/**
 * Both flags come from the caller, and a change to either one recomposes the modal.
 */
@Composable
fun LoadingDownloadModal(
    visible: Boolean,
    onlyOne: Boolean
) {
    val infiniteTransition = rememberInfiniteTransition("")
    // Angle climbs linearly from 0 to 360 over 2000 ms and then restarts, so at 500 ms it is 90
    // and at 1000 ms it is 180. Because 360 and 0 are the same orientation and the easing is
    // linear, each restart looks like one smooth, constant-speed turn every two seconds.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing)
        ),
        label = ""
    )
    // Entry starts at alpha 0.4 rather than 0, so the overlay shows up partly opaque at once. Exit
    // fades over 250 ms, and the content stays composed until that fade ends.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.4f),
        exit = fadeOut(animationSpec = tween(250))
    ) {
        // A 30 percent black layer fills the screen behind the card, dimming whatever lies
        // underneath.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = 0.3f)
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The white border and the bone background share the same 10 dp rounding, so the
                // outline follows the card's corners. The width is fixed at 210 dp, so long text
                // wraps rather than widening the card.
                Column(
                    modifier = Modifier
                        .border(
                            1.dp,
                            Color.White,
                            RoundedCornerShape(10.dp)
                        )
                        .background(
                            color = colorResource(id = R.color.bone),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .width(210.dp)
                        .padding(top = 10.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Sync,
                        contentDescription = "",
                        modifier = Modifier
                            .size(90.dp)
                            .graphicsLayer {
                                // Reading angle inside the graphicsLayer block updates only the
                                // layer's rotation each frame, without recomposing the icon.
                                rotationZ = angle
                            },
                        tint = colorResource(id = R.color.darkGray)
                    )
                    Text(
                        text = stringResource(id = R.string.Loading),
                        color = colorResource(id = R.color.darkGray),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Constants.cabinFamilyFont
                    )
                    // When onlyOne is true this shows wait_download_file, otherwise
                    // wait_download_files. Side padding and centered alignment keep wrapped lines
                    // inside the 210 dp card.
                    Text(
                        text = stringResource(id = if (onlyOne) R.string.wait_download_file else R.string.wait_download_files),
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                        color = colorResource(id = R.color.darkGray),
                        fontSize = 15.sp,
                        fontFamily = Constants.cabinFamilyFont,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

    }
}
