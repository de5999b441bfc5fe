package com.cyvofen.bibletrivia.ui.composable.splash

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun MainScreen() {
    // The Surface fills the whole window, and lambda1 supplies everything drawn inside it.
    Surface(modifier = Modifier.fillMaxSize(), content = SplashComposables.lambda1)
}

@Preview(showBackground = true)
@Composable
fun Preview() {
    MainScreen()
}
