package com.cyvofen.bibletrivia

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.ui.activity.MainApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: MainApp starts to the title screen with the asset database's coins and the added defaults. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val compose = createAndroidComposeRule<MainApp>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)

    @Test
    fun startShowsStoredCoinsAndAddsDefaultsOnce() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("100").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("100").assertExists()
        val app = compose.activity.application as BibleTriviaApplication
        val dao = AppDatabase.getDatabase(app).gameConfigDao()
        assertEquals(true, waitFor { io { dao.getValue("RedirectSettings") } != null })
        val rows = io { dao.isEmpty() }
        app.onCreate()
        waitFor(1000) { false }
        assertEquals(rows, io { dao.isEmpty() })
        assertEquals("NO", io { dao.getValue("TextAudios").value })
        assertEquals("FALSE", io { dao.getValue("RedirectSettings").value })
    }
}
