/*
 * Adds a shake cue: while enabled, the element shrinks to 90% and back in quick reversing steps.
 */
package com.cyvofen.bibletrivia.utils.extensions

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.debugInspectorInfo

/**
 * composed gives each call site its own animation state, and the inspector shows the enabled flag.
 */
fun Modifier.shake(enabled: Boolean): Modifier = composed(inspectorInfo = debugInspectorInfo {
    name = "shake"
    properties["enabled"] = enabled
}) {
    // An odd iteration count with Reverse makes the five 50 ms steps finish on the target value.
    val scale by animateFloatAsState(
        targetValue = if (enabled) 0.9f else 1f,
        animationSpec = repeatable(
            iterations = 5, animation = tween(durationMillis = 50, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    Modifier.graphicsLayer {
        // Forcing 1f when disabled hides the animated return from 0.9 to 1.
        scaleX = if (enabled) scale else 1f
        scaleY = if (enabled) scale else 1f
    }
}
