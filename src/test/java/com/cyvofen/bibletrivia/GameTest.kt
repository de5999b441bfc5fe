/*
 * Robolectric Compose tests of the game screen, with MainApp launched by the Compose rule at a
 * fixed screen size. play waits for the first-launch download, taps Play now and finds the current
 * TriviaGameFragment in the NavHostFragment. That lets a test read the view model's uiState next
 * to what the screen shows. Coins are read as the string stored under Coins in the gameConfig
 * table. The tests compare coin values before and after each help or answer to trace the prices.
 */
package com.cyvofen.bibletrivia

import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.ui.activity.MainApp
import com.cyvofen.bibletrivia.ui.fragment.TriviaGameFragment
import com.salemwebnetwork.ads.AdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J3, J4, J6: the game screen reached from MainApp's Play button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GameTest {
    private val compose = createAndroidComposeRule<MainApp>()
    /**
     * AppHost wraps the Compose rule, so its setup runs before MainApp launches.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)
    private val app get() = ApplicationProvider.getApplicationContext<BibleTriviaApplication>()
    private val dao get() = AppDatabase.getDatabase(app).gameConfigDao()

    @Before
    fun sounds() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

    /**
     * The match is on the exact text, unlike AudioTest's substring match.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The awaited text doubles as the failure message, so a failed wait names what was missing.
     */
    private fun await(text: String) = assertTrue(text, waitFor(5000, compose) { shown(text) })
    private fun tap(text: String) { compose.onNodeWithText(text).performClick(); compose.waitForIdle() }
    /** Lets the coin writes' LiveData land first: each one closes the open modals, as on the title screen. */
    private fun help(name: String) { waitFor(300, compose) { false }; compose.onNodeWithContentDescription(name).performClick(); compose.waitForIdle() }
    /**
     * A refusal is a message followed by its OK button; both are required.
     */
    private fun refused(message: String) { await(message); tap("OK") }
    private fun coins() = io { dao.getValue("Coins").value }
    private fun play(): TriviaGameFragment {
        assertTrue(downloadEnded(compose))
        tap("Play now")
        val host = compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // This cast throws unless the current navigation destination is the game fragment.
        return host.childFragmentManager.primaryNavigationFragment as TriviaGameFragment
    }

    @Test
    fun wrongAnswerTryAgainRightAnswerNextQuestionsAndTheFifthShowsAnAd() {
        val vm = play().gameViewModel
        await("Who built this great boat before the flood?")
        // USE confirms the purchase after the help is tapped.
        help("Reveal a letter"); tap("USE")
        val bought = vm.uiState.value.answerFields[0]
        // The first field gets N, the first letter of NOAH.
        assertEquals("N", bought.option)
        type(compose, "OHA")
        await("Try again"); tap("Try again")
        // After Try again only the bought letter stays in the fields.
        assertEquals(listOf("N", "", "", ""), vm.uiState.value.answerFields.map { it.option })
        // The bought letter's tile is the only tile still selected.
        assertEquals(listOf(bought.optionPosition), vm.uiState.value.options.filter { it.selected }.map { it.position })
        type(compose, "OAH")
        assertTrue(waitFor { coins() == "43" })
        val started = shadowOf(app)
        // Clearing the started activities means only activities started from here on are counted.
        started.clearNextStartedActivities()
        // Together with the tap after the loop, this makes five Next question taps, and only the
        // fifth may start the ad activity.
        for (word in listOf("MOSES", "DAVID", "JONAH", "DANIEL")) {
            tap("Next question")
            assertTrue(word, waitFor(5000, compose) { vm.uiState.value.answer == word })
            assertNull(started.nextStartedActivity)
            if (word == "MOSES") {
                // The stored position has moved on to question 2.
                assertEquals("2", io { dao.getValue("CurrentQuestion").value })
                await("Audio Clue"); compose.onNodeWithContentDescription("Play audio clue").assertExists()
            }
            if (word == "DAVID") { help("Show the Bible reference"); refused("This question has no Bible reference.") }
            type(compose, word)
            await("Next question")
        }
        tap("Next question")
        assertEquals(AdsActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }

    @Test
    fun helpsRefuseWithoutCoinsThenTakeTheirPriceAndRemoveSparesTheAnswer() {
        val vm = play().gameViewModel
        await("Who built this great boat before the flood?")
        // With 10 coins, each of the three helps is refused.
        io { dao.updateValue("10", "Coins") }
        await("10")
        for (name in listOf("Reveal a letter", "Remove letters", "Show the Bible reference")) {
            help(name); refused("You do not have enough coins.")
        }
        io { dao.updateValue("1000", "Coins") }
        await("1000")
        help("Show the Bible reference"); tap("USE")
        await("Genesis 6:14")
        // 1000 becomes 980, so showing the reference costs 20.
        assertTrue(waitFor { coins() == "980" })
        help("Show the Bible reference"); refused("The Bible reference is already shown.")
        help("Reveal a letter"); tap("USE")
        // 980 becomes 920, so revealing a letter costs 60.
        assertTrue(waitFor { coins() == "920" })
        var left = 920
        // Each removal costs 90, as in 920, 830, 740, and the loop stops when the refusal appears.
        while (left > 0) {
            help("Remove letters")
            if (shown("There are no more letters to remove.")) break
            tap("USE"); left -= 90
            assertTrue(waitFor { coins() == "$left" })
        }
        // The loop can end on the refusal, so this waits for that message and dismisses it.
        refused("There are no more letters to remove.")
        // No removed tile holds a letter of NOAH.
        assertTrue(vm.uiState.value.options.none { it.removed && it.option in "NOAH" })
        type(compose, "OAH")
        // Answering correctly adds 3 coins.
        assertTrue(waitFor { coins() == "${left + 3}" })
    }

    @Test
    fun hintsReadAnAnswerStoredInAnyCaseAndCostNothingWithoutALetterToPlace() {
        assertTrue(downloadEnded(compose))
        val sql = AppDatabase.getDatabase(app).openHelper.writableDatabase
        // Raw SQL stores the answers in mixed case and lower case.
        io { for ((id, answer) in listOf(1 to "Noah", 2 to "abcdefghijklmn")) sql.execSQL("UPDATE question SET answer = ? WHERE question = ?", arrayOf(answer, id)) }
        val vm = play().gameViewModel
        await("Who built this great boat before the flood?")
        type(compose, "NOA")
        // The reveal fills the last field, which completes the answer.
        help("Reveal a letter"); tap("USE")
        await("Next question")
        assertTrue(waitFor { coins() == "43" })
        tap("Next question")
        // uiState keeps the answer exactly as stored, in lower case.
        assertTrue(waitFor(5000, compose) { vm.uiState.value.answer == "abcdefghijklmn" })
        io { dao.updateValue("1000", "Coins") }
        await("1000")
        help("Remove letters"); refused("There are no more letters to remove.")
        // The second field's B is already in the first: no letter can be placed.
        type(compose, "B")
        help("Reveal a letter"); tap("USE")
        assertEquals(listOf("B", ""), vm.uiState.value.answerFields.take(2).map { it.option })
        // For a full second, neither the stored coins nor uiState may change from 1000.
        assertFalse(waitFor(1000, compose) { coins() != "1000" || vm.uiState.value.coins != "1000" })
    }

    @Test
    fun bibleStudyOpensTheLinkOrSaysTheNetworkIsMissing() {
        play()
        await("Bible study")
        val started = shadowOf(app)
        started.clearNextStartedActivities()
        tap("Bible study")
        val view = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.example.org/study/genesis-6", view.dataString)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Empty capabilities remove the Wi-Fi transport and validation that AppHost set.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        tap("Bible study")
        await("An internet connection is required. Please check your connection and try again.")
        // Without a network, no activity is started.
        assertNull(started.nextStartedActivity)
    }
}
