/*
 * Builds a Compose Color from a hex string given without '#', applying the requested alpha.
 */
package com.cyvofen.bibletrivia.utils.extensions

import androidx.compose.ui.graphics.Color

fun Color.Companion.fromHex(hex: String, alpha: Float = 1.0f): Color {
    val color = android.graphics.Color.parseColor("#$hex")
    // copy overrides any alpha parsed from an eight-digit hex.
    return Color(color).copy(alpha = alpha)
}
