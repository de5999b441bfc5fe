/*
 * Groups app-wide values in a companion object, so they are read as Constants.NAME without an
 * instance. These are a download size, two alarm ids, a seven-color rainbow with its ordered list,
 * the Cabin font family and a request code.
 */
package com.cyvofen.bibletrivia.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.cyvofen.bibletrivia.R

class Constants {
    companion object {

        val TOTAL_SIZE_DOWNLOAD: Long = 104857600L


        val ALARM_ID :Int = 11256
        val ALARM_ID_FREE_COINS :Int = 198256

        // Skittles Rainbow colors
        val RainbowRed = Color(0xFFDA034E)
        val RainbowOrange = Color(0xFFFF9800)
        val RainbowYellow = Color(0xFFFFEB3B)
        val RainbowGreen = Color(0xFF4CAF50)
        val RainbowBlue = Color(0xFF2196F3)
        val RainbowIndigo = Color(0xFF3F51B5)
        val RainbowViolet = Color(0xFF9C27B0)

        // Skittles Rainbow Palette
        val SkittlesRainbow: List<Color> = listOf(
            RainbowRed,
            RainbowOrange,
            RainbowYellow,
            RainbowGreen,
            RainbowBlue,
            RainbowIndigo,
            RainbowViolet
        )

        /**
         * The four Cabin resources are keyed by weight, so text using this family at Normal,
         * Medium, SemiBold or Bold resolves to the matching file.
         */
        val cabinFamilyFont = FontFamily(
            Font(R.font.font_cabin_regular, FontWeight.Normal),
            Font(R.font.font_cabin_bold, FontWeight.Bold),
            Font(R.font.font_cabin_medium, FontWeight.Medium),
            Font(R.font.font_cabin_semibold, FontWeight.SemiBold),
        )

        val requested_code_push = 126
    }
}
