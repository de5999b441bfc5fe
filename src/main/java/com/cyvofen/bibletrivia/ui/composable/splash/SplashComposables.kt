package com.cyvofen.bibletrivia.ui.composable.splash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.ui.composable.common.BackgroundImageComposable
import com.cyvofen.bibletrivia.ui.composable.common.LogoImage

@Composable
fun MainScreen() {
    // The Surface fills the whole window, and splashContent supplies everything drawn inside it.
    Surface(modifier = Modifier.fillMaxSize(), content = SplashComposables.splashContent)
}

@Preview(showBackground = true)
@Composable
fun Preview() {
    MainScreen()
}

object SplashComposables {
    /**
     * The splash content: the main background with the app logo centered over it.
     */
    internal val splashContent:@Composable ()->Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            BackgroundImageComposable(resId = R.drawable.main_background)
            LogoImage(size = 220)
        }
    }
}
