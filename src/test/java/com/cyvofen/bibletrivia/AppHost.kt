package com.cyvofen.bibletrivia

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.startup.InitializationProvider
import com.cyvofen.bibletrivia.room.AppDatabase
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a start that Robolectric leaves out: Android starts the manifest's providers
 * (androidx.startup, which starts WorkManager) before any activity. Use it as the outer rule.
 */
class AppHost : ExternalResource() {
    override fun before() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cyvofen.bibletrivia.androidx-startup")
    }

    /** Robolectric keeps the process, and so the database singleton, for the next test: that test starts with its own database, as a new install. */
    override fun after() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}

/** Lets the main looper (its clock going on with the real one) and Compose run while the app's background threads finish, until done() or the time is up. */
fun waitFor(millis: Long = 5000, compose: ComposeTestRule? = null, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        compose?.waitForIdle()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Runs a database call off the main thread, as Room requires. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
