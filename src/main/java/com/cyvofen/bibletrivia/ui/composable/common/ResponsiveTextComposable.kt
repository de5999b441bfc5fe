package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.cyvofen.bibletrivia.utils.Constants

/**
 * Multiplier applied per overflowing layout pass, so each pass shrinks the font by 10%.
 */
private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

@Composable
fun ResponsiveTextComposable(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Black,
    textAlign: TextAlign = TextAlign.Center,
    textStyle: TextStyle,
    fontSize: TextUnit = textStyle.fontSize,
    maxLines: Int = 1
) {
    // Held in state so the reduced size survives recomposition; each change triggers a fresh
    // layout and onTextLayout call. A new text or fontSize starts again from fontSize.
    var textFontSize by remember(text, fontSize) { mutableStateOf(fontSize) }

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = textStyle.fontWeight,
        fontFamily = Constants.cabinFamilyFont,
        fontSize = textFontSize,
        fontStyle = textStyle.fontStyle,
        lineHeight = textStyle.lineHeight,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
        onTextLayout = { textLayoutResult ->
            // Shrink the font while the last line is still cut off
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Repeats until the last line fits, e.g. 20sp → 18sp → 16.2sp.
                textFontSize *= TEXT_SCALE_REDUCTION_INTERVAL
            }
        }
    )
}
