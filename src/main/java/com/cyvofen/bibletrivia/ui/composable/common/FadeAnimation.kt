/*
 * Fades a composable in and out with one duration for both directions. AnimatedVisibility runs the
 * animations whenever visible changes. The content stays composed only while it is shown or still
 * fading.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

@Composable
fun FadeAnimation(visible:Boolean,durationMillis:Int,component:@Composable ()->Unit) {
    // When visible turns false, the content fades over durationMillis and then leaves the
    // composition.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            // Overwrites the default animation with tween
            animationSpec = tween(durationMillis = durationMillis)
        ),
        exit = fadeOut(
            // Overwrites the default animation with tween
            animationSpec = tween(durationMillis = durationMillis)
        )
    ) {
        component()
    }
}
