/*
 * Wraps content in a Material 3 theme that uses the light or the dark default scheme, chosen by
 * darkTheme, with only the primary colour taken from the colorPrimary resource.
 */
package com.cyvofen.bibletrivia.ui.material

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.cyvofen.bibletrivia.R

@Composable
fun ThemeMaterial3(darkTheme: Boolean, content: @Composable () -> Unit) {
    val primary = colorResource(R.color.colorPrimary)
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme(primary = primary) else lightColorScheme(primary = primary),
        content = content
    )
}
