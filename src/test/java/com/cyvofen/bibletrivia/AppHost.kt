/*
 * Test support for the Robolectric suites: a JUnit rule that prepares and then resets process-wide
 * state, plus helpers the tests share. waitFor underlies every other wait. It polls by advancing
 * the main looper and Compose, then sleeping in real time so the app's worker threads can
 * progress. io puts database reads off the main thread. downloadEnded combines both to wait for
 * the first launch to settle. The rule must wrap the Compose rule in a RuleChain so its setup runs
 * before any activity starts.
 */
package com.cyvofen.bibletrivia

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cyvofen.bibletrivia.room.AppDatabase
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part of a start that Robolectric leaves out: a phone online on a validated network
 * (WorkManager's CONNECTED asks for one) whose user allowed exact alarms (a test may take that back), and the manifest's providers (androidx.startup, which
 * starts WorkManager) started before any activity. Use it as the outer rule.
 * After the test it drops the app's database, WorkManager and androidx.startup singletons, which Robolectric's shared
 * class loader would otherwise hand to the next test (a new process on a phone starts without them).
 */
class AppHost : ExternalResource() {
    override fun before() {
        // The non-null assertion fails the test at once if Robolectric gives no
        // ConnectivityManager.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The active network gets Wi-Fi transport plus VALIDATED. GameTest later replaces these
        // capabilities with empty ones to make the network appear missing.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // This authority has to match the InitializationProvider entry in the manifest, or
        // Robolectric cannot set the provider up.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cyvofen.bibletrivia.androidx-startup")
    }

    override fun after() {
        // Blocking on result.get() ensures the cancellation has finished before the singletons
        // below are cleared, so no queued work outlives this test.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().result.get()
        // Both static WorkManagerImpl fields are cleared through reflection, so the next
        // WorkManager.getInstance starts with no instance from this test.
        for (singleton in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(singleton).apply { isAccessible = true }.set(null, null)
        }
        // Clearing INSTANCE makes the next AppDatabase.getDatabase call build a new database
        // object instead of returning this test's.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Clearing this lets the next test's setupContentProvider run the androidx.startup
        // initializers again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}

/** Lets the main looper (its clock going on with the real one) and Compose run while the app's background threads finish, until done() or the time is up. */
fun waitFor(millis: Long = 5000, compose: ComposeTestRule? = null, done: () -> Boolean): Boolean {
    // The deadline uses wall-clock time. Each round advances the looper clock by 20 ms, waits for
    // Compose, checks done, and sleeps 20 ms, so 5000 ms gives at most about 250 checks.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        compose?.waitForIdle()
        // done is checked only after a round of idling, so even a condition that is already true
        // costs one round. Callers pass a lambda returning false to get a pure delay: with 300 ms,
        // waitFor always returns false after about 300 ms.
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Taps the game screen's letter tiles of [word], in order (the last node with a letter is its tile). */
fun type(compose: ComposeTestRule, word: String) = word.forEach { compose.onAllNodesWithText("$it").onLast().performClick(); compose.waitForIdle() }

/** Runs a database call off the main thread, as Room requires. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Waits until the first launch's audio download (no server unless the test serves one) has ended and its modal closed. */
fun downloadEnded(compose: ComposeTestRule) = waitFor(10_000, compose) {
    // Both conditions must hold together: the stored AudiosDownloaded flag is "YES", and no node
    // with the text Loading is left on screen.
    io { AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).gameConfigDao().getValue("AudiosDownloaded").value } == "YES" &&
        compose.onAllNodesWithText("Loading").fetchSemanticsNodes().isEmpty()
}
