/*
 * Draws a full-size card that turns 180 degrees about its vertical axis when rotated becomes true,
 * fading in its background colour and showing the supplied content, and turns back when it becomes
 * false. While flipped, the card is raised above its siblings through its z-index. On the way
 * back, the z-index drops only after the return animation finishes plus a short delay, so the card
 * stays on top for the whole turn.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun FlipCardCompose(
    rotated: Boolean,
    cornerRadius: Int = 0,
    backgroundColor: Color = Color.White,
    compose: @Composable () -> Unit
) {

    // Remembered so the z-index survives recomposition; -2 keeps the idle card behind siblings
    // that use the default z-index of 0.
    val zindexState = remember {
        mutableStateOf(-2f)
    }
    // Brings the card to the front while flipped; drops it back shortly after it flips back.
    var zindexObservable by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            zindexState.value = 1f
        } else {
                CoroutineScope(Dispatchers.Main).launch {
                    // The 300 ms wait lets the return settle before the card drops behind its
                    // siblings.
                    delay(300)
                    zindexState.value = -2f
                }
        }
    }

    // The delegate is not remembered, so it is recreated with false on each composition;
    // observable runs its callback on every assignment, not only on a change, so this line
    // re-raises the z-index each time.
    if (rotated) {
        zindexObservable = true
    }

    // Drives the flip from 0 to 180 degrees over 500 ms; the finish listener lowers the z-index
    // only once the card is back at 0.
    val rotation = animateFloatAsState(
        targetValue = if (rotated) 180f else 0f,
        animationSpec = tween(
            500
        ), label = "", finishedListener = {
            if (!rotated) {
                zindexObservable = false
            }
        }
    )

    val animateFront = animateFloatAsState(
        targetValue = if (!rotated) 1f else 0f,
        animationSpec = tween(
            500
        ), label = ""
    )

    val animateBack = animateFloatAsState(
        targetValue = if (rotated) 1f else 0f,
        animationSpec = tween(
            500
        ), label = ""
    )

    // The front face is transparent, so the unflipped card shows only what lies behind it.
    val animatedColor by animateColorAsState(
        targetValue = if (rotated) backgroundColor else Color.Transparent,
        animationSpec = tween(500), label = ""
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(zindexState.value), contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .fillMaxSize()
                .padding(18.dp)
                .graphicsLayer {
                    rotationY = rotation.value
                    // A larger camera distance softens perspective, so the card's near edge does
                    // not stretch toward the viewer mid-turn.
                    cameraDistance = 8 * density
                }
                .clickable {

                }
                .clip(RoundedCornerShape(cornerRadius.dp)),
            backgroundColor = animatedColor,
            elevation = 0.dp
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Only the animation matching the current direction is read, and it rises
                        // from 0 to 1 over 500 ms after each change.
                        alpha = if (rotated) animateBack.value else animateFront.value
                        // Repeating the rotation inside the rotated card adds up to 360 degrees at
                        // the end, so content on the back face reads unmirrored.
                        rotationY = rotation.value
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Content is composed only while rotated; it fades in from 40% alpha and fades out
                // in 250 ms, half the flip time.
                AnimatedVisibility(rotated,
                    enter = fadeIn(initialAlpha = .4f),
                    exit = fadeOut(animationSpec = tween(250))

                ) {
                    compose.invoke()
                }
            }
        }
    }
}
