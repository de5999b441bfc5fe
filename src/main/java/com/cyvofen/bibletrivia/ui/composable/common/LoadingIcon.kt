/*
 * Draws a sync icon that spins continuously, one full turn every two seconds at constant speed.
 * The caller sets its tint and its size, given as an integer taken as dp, and the icon always
 * carries 10 dp of padding above it.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
fun LoadingIconComposable(size: Int, color: Color) {
    val infiniteTransition = rememberInfiniteTransition("")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing)
        ),
        label = ""
    )
    // Padding comes before size, so a size of 40 gives a 40 dp icon with 10 dp of extra space
    // above it, 50 dp tall in all.
    Icon(
        imageVector = Icons.Outlined.Sync,
        contentDescription = "",
        modifier = Modifier
            .padding(top = 10.dp)
            .size(size.dp)
            .graphicsLayer {
                // Angle runs linearly from 0 to 360 and repeats. Reading it inside the layer block
                // changes only the rotation each frame, without recomposing the icon.
                rotationZ = angle
            },
        tint = color
    )
}
