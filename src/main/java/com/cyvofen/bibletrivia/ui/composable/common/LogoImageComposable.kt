/*
 * Draws the app's logo drawable as a square of the given size in dp, clipped to a circle.
 */
package com.cyvofen.bibletrivia.ui.composable.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvofen.bibletrivia.R

@Composable
fun LogoImage(size: Int) {
    // Crop scaling fills the whole square before clipping, so a non-square drawable is trimmed
    // rather than letterboxed inside the circle.
    Image(
        painter = painterResource(id = R.drawable.logo_app),
        contentDescription = "Content logo",
        modifier = Modifier.size(size.dp).clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}
