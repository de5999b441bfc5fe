/*
 * Draws the drawable given by resId as a full-size background image.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun BackgroundImageComposable(resId: Int) {
    // FillBounds scales each axis separately, so the image covers the whole area but may look
    // stretched.
    Image(
        painter = painterResource(resId),
        contentDescription = "Content background",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}
