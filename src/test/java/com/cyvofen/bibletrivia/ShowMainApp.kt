package com.cyvofen.bibletrivia

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.cyvofen.bibletrivia.ui.activity.MainApp
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts MainApp as a launcher would and saves a picture of what it
 * shows (-Dscreen.file, default target/mainapp.png). Not a test of its own: surefire skips it
 * unless named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ShowMainApp {
    private val compose = createAndroidComposeRule<MainApp>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)

    @Test
    fun show() {
        waitFor(System.getProperty("screen.wait", "3000").toLong(), compose) { false }
        saveScreen(compose.activity, System.getProperty("screen.file", "target/mainapp.png"))
    }
}

/** Draws the activity's window into a PNG file. */
fun saveScreen(activity: android.app.Activity, path: String) {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Saved ${File(path).absolutePath}")
}
