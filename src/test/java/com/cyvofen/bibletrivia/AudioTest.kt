/*
 * Robolectric UI tests for audio clues. Each test launches MainApp with ActivityScenario under an
 * empty Compose rule and answers the app's requests from a MockWebServer that serves files in the
 * stubs directory. Results are checked three ways: on screen, in the question and gameConfig rows,
 * and in files under filesDir/audios. serve picks each test's server behaviour. The shared texts
 * latch can hold every .txt response, so a test can decide when a clue's text arrives relative to
 * its own UI steps. tearDown opens the latch and stops the server.
 */
package com.cyvofen.bibletrivia

import android.net.ConnectivityManager
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.ui.activity.MainApp
import com.cyvofen.bibletrivia.utils.GeneralMethods
import java.io.File
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs

/**
 * J5 and J7: audio clues and their clips, against the stand-in clip server's files served on the
 * app's fixed address (127.0.0.1:8765), or a server that answers 404 to everything.
 */
@RunWith(RobolectricTestRunner::class)
class AudioTest {
    /**
     * The rule is empty because each test starts its own activity, and one test starts two in
     * turn.
     */
    private val compose = createEmptyComposeRule()
    /**
     * AppHost is the outer rule, so the network, exact alarms and startup providers are ready
     * before the Compose rule runs.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)
    private val server = MockWebServer()
    private val app: BibleTriviaApplication = ApplicationProvider.getApplicationContext()
    /**
     * This path is relative to the test's working directory.
     */
    private val files = File("stubs/audioserver/files")
    /**
     * playQuestion stores this file's length as question 2's size, and several tests compare the
     * downloaded clip against it.
     */
    private val clip = File(files, "quizSound_002_mp3.mp3")
    /**
     * These are getters so every use calls getDatabase again, which gets a fresh instance after
     * AppHost clears the old one.
     */
    private val questions get() = AppDatabase.getDatabase(app).questionDao()
    private val config get() = AppDatabase.getDatabase(app).gameConfigDao()
    /**
     * With a count of zero, await returns at once, so texts are held only when a test installs a
     * latch of one.
     */
    private var texts = CountDownLatch(0)
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!

    @Before
    fun setUp() {
        // Every data source gets a default MediaInfo, so ShadowMediaPlayer can prepare any clip
        // the app plays.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // start throws if the port is already taken.
        server.start(InetAddress.getByName("127.0.0.1"), 8765)
    }

    @After
    fun tearDown() {
        // This releases any dispatcher thread still waiting on the latch, so shutdown does not sit
        // through its 20 second wait.
        texts.countDown()
        server.shutdown()
    }

    /** Serves the stand-in's files (each text once [texts] opens), or 404 when not good. */
    private fun serve(good: Boolean) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The request path loses its leading slash and is looked up under files; for
                // example, /quizSound_002_mp3.mp3 maps to files/quizSound_002_mp3.mp3.
                val file = File(files, request.path!!.substring(1))
                // A bad server, or a path that names no file, gets a 404.
                if (!good || !file.isFile) return MockResponse().setResponseCode(404)
                // A held text is still served once the 20 second wait times out.
                if (file.name.endsWith(".txt")) texts.await(20, TimeUnit.SECONDS)
                return MockResponse().setBody(Buffer().write(file.readBytes()))
            }
        }
    }

    /**
     * The match is on a substring, so a size such as "(2 KB)" is found inside a longer message.
     */
    private fun shown(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** The game screen on [question] (2: an audio clue with no stored text); question 2's clip size known, no clip file. */
    private fun playQuestion(question: Int = 2) {
        // These writes happen before launch, so the app skips the first-launch download and opens
        // on the given question.
        io {
            config.updateValue("YES", "AudiosDownloaded")
            config.updateValue("$question", "CurrentQuestion")
            // The size is always written to question 2, whatever question is played; question 4 is
            // left with no known size.
            questions.updateFileSize(clip.length().toInt(), 2)
        }
        ActivityScenario.launch(MainApp::class.java)
        assertTrue(waitFor(10_000, compose) { shown(app.getString(R.string.play_now_button)) })
        compose.onNodeWithText(app.getString(R.string.play_now_button)).performClick()
    }

    @Test
    fun firstLaunchDownloadsEveryClipAndTextOnce() {
        serve(true)
        // Holding the texts keeps the download running, so its wait message stays on screen long
        // enough to be seen.
        texts = CountDownLatch(1)
        val wait = app.getString(R.string.wait_download_files)
        val scenario = ActivityScenario.launch(MainApp::class.java)
        assertTrue(waitFor(10_000, compose) { shown(wait) })
        texts.countDown()
        // Success needs both the modal gone and the AudiosDownloaded flag stored as "YES".
        assertTrue(waitFor(20_000, compose) {
            !shown(wait) && io { config.getValue("AudiosDownloaded").value } == "YES"
        })
        // For each audio question, the expected clip is named by its sound column plus .mp3.
        for ((id, text) in listOf(2 to "002_MOSES", 4 to "004_JONAH", 6 to "006_NEBUCHADNEZZAR")) {
            val sound = File(files, io { questions.getQuestion(id) }.sound + ".mp3")
            // Both the local file and the stored size must equal the served file's length.
            assertTrue(waitFor {
                File(app.filesDir, "audios/${sound.name}").length() == sound.length() &&
                    io { questions.getQuestion(id) }.size == sound.length()
            })
            assertEquals(File(files, "quizSound_$text.txt").readText(), io { questions.getQuestion(id) }.title)
        }
        // The relaunch must show no wait message and make no new request, which proves nothing is
        // downloaded a second time.
        val requests = server.requestCount
        scenario.close()
        ActivityScenario.launch(MainApp::class.java)
        assertFalse(waitFor(3000, compose) { shown(wait) })
        assertEquals(requests, server.requestCount)
    }

    /** Taps play once the audio clue shows and the config writes' LiveData has landed (each one closes the open modals). */
    private fun playClue() {
        // The second waitFor always returns false after 300 ms, so the negation turns it into a
        // fixed pause for the coin writes.
        assertTrue(waitFor(10_000, compose) { shown("Audio Clue") } && !waitFor(300, compose) { false })
        compose.onNodeWithContentDescription("Play audio clue").performClick()
    }

    @Test
    fun aStoredFirstDownloadThatEndedIsStartedAgain() {
        serve(true)
        // The id of a first-launch download that ended long ago (WorkManager has pruned it).
        GeneralMethods.setSharedValue("Worker", "WK_Download", UUID.randomUUID().toString(), app)
        ActivityScenario.launch(MainApp::class.java)
        // The clip must arrive even though WorkManager does not know the stored work id.
        assertTrue(waitFor(20_000, compose) { File(app.filesDir, "audios/${clip.name}").length() == clip.length() })
    }

    @Test
    fun audioClueShowsFetchedTextOffersSizedDownloadAndPlaysIt() {
        serve(true)
        // A clip download that ended while no screen watched it (WorkManager has pruned it).
        GeneralMethods.setSharedValue("Worker", "WK_Download_Single", UUID.randomUUID().toString(), app)
        playQuestion()
        val text = File(files, "quizSound_002_MOSES.txt").readText()
        // The clue text is fetched from the server, shown on screen, and stored as question 2's
        // title.
        assertTrue(waitFor(10_000, compose) { shown(text) })
        assertEquals(text, io { questions.getQuestion(2) }.title)
        compose.onNodeWithContentDescription("Play audio clue").performClick()
        // The size offered comes from the stored size of question 2.
        assertTrue(waitFor(compose = compose) { shown("(2 KB)") })
        compose.onNodeWithText(app.getString(R.string.yes)).performClick()
        assertTrue(waitFor(20_000, compose) { shown(app.getString(R.string.audio_success_download)) })
        assertEquals(clip.length(), File(app.filesDir, "audios/${clip.name}").length())
        compose.onNodeWithText(app.getString(R.string.OK)).performClick()
        // After the download and OK, play must start playback, which the Stop button shows.
        compose.onNodeWithContentDescription("Play audio clue").performClick()
        compose.onNodeWithContentDescription("Stop audio clue").assertExists()
    }

    @Test
    fun textArrivingAfterNextIsKeptForItsOwnQuestion() {
        serve(true)
        // Holding the text means it can only arrive after the player has moved on to question 3.
        texts = CountDownLatch(1)
        playQuestion()
        val title = io { questions.getQuestion(3) }.title!!
        // Typing MOSES answers question 2 correctly.
        type(compose, "MOSES")
        assertTrue(waitFor(5000, compose) { shown("Next question") })
        compose.onNodeWithText("Next question").performClick()
        assertTrue(waitFor(10_000, compose) { shown(title) })
        // This releases question 2's text while question 3 is on screen.
        texts.countDown()
        val text = File(files, "quizSound_002_MOSES.txt").readText()
        assertTrue(waitFor(10_000, compose) { io { questions.getQuestion(2) }.title == text })
        // The late text goes only to question 2's row, and question 3's title stays as it was.
        assertEquals(title, io { questions.getQuestion(3) }.title)
        assertFalse(waitFor(1000, compose) { shown(text) })
    }

    @Test
    fun clipOfUnknownSizeIsOfferedWithoutPlaying() {
        // This registers stat values for the data directory, so free-space queries on it return
        // them. No dispatcher is set in this test.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100)
        playQuestion(4)
        playClue()
        assertTrue(waitFor(compose = compose) { shown(app.getString(R.string.dont_exist)) })
        // No Stop button means nothing started playing.
        compose.onNodeWithContentDescription("Stop audio clue").assertDoesNotExist()
    }

    @Test
    fun nextQuestionOffersTheNewQuestionsClipSize() {
        serve(true)
        playQuestion(1)
        type(compose, "NOAH")
        assertTrue(waitFor(5000, compose) { shown("Next question") })
        compose.onNodeWithText("Next question").performClick()
        playClue()
        // After Next, the offer carries question 2's size rather than question 1's unknown one.
        assertTrue(waitFor(compose = compose) { shown("(2 KB)") })
    }

    @Test
    fun noNetworkAndFailingServerShowErrorsAndStoreNothing() {
        serve(false)
        // With the default network inactive, the text download must be refused before any request
        // is sent.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        playQuestion()
        assertTrue(waitFor(10_000, compose) { shown(app.getString(R.string.internet_required_text_download)) })
        assertEquals(0, server.requestCount)
        shadowOf(connectivity).setDefaultNetworkActive(true)
        compose.onNodeWithContentDescription("Play audio clue").performClick()
        compose.onNodeWithText(app.getString(R.string.yes)).performClick()
        // The 404 answers end in the worker error message.
        assertTrue(waitFor(20_000, compose) { shown(app.getString(R.string.error_worker)) })
        assertFalse(File(app.filesDir, "audios/${clip.name}").exists())
        // A failed download leaves no file and keeps the size stored by playQuestion.
        assertEquals(clip.length(), io { questions.getQuestion(2) }.size)
    }
}
