package com.cyvofen.bibletrivia

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.Navigation
import com.android.billingclient.api.Purchase
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.ui.activity.MainApp
import com.cyvofen.bibletrivia.ui.fragment.TriviaTitleFragmentDirections
import com.salemwebnetwork.ads.AdsActivity
import com.salemwebnetwork.allpassnewsletter.NewsletterActivity
import com.salemwebnetwork.billing_android_sdk.SalemBillingClient6
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

/** Title screen jobs (J2, J8 to J12, J18, J19), tapped from MainApp as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TitleTest {
    private val compose = createAndroidComposeRule<MainApp>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getDatabase(app).gameConfigDao()

    private fun value(name: String) = io { dao.getValue(name).value }
    private fun store(name: String, value: String) = io { dao.updateValue(value, name) }
    private fun absent(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()
    private fun shows(text: String, substring: Boolean = false) = waitFor(5000, compose) { !absent(text, substring) }
    private fun goes(text: String) = waitFor(5000, compose) { absent(text) }
    private fun tap(text: String, substring: Boolean = false) {
        assertTrue(text, shows(text, substring))
        compose.onNodeWithText(text, substring).performClick()
    }
    private fun coinsBecome(coins: String) = waitFor(5000, compose) { value("Coins") == coins } && shows(coins)
    private fun network(on: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(on)
    private fun started() = shadowOf(app).nextStartedActivity
    // The title closes its modals when the stored purchase flag first arrives: wait for that first
    private fun ready() = assertTrue(downloadEnded(compose) && shows("100") && !waitFor(300, compose) { false })

    @Test
    fun buyingEachPackCreditsItOnceAndShowsSuccess() {
        ready()
        tap("100")
        tap("$0.99")
        assertEquals("100", value("Coins"))
        var coins = 100
        for (pack in listOf(350, 750, 2000, 4500, 10000)) {
            val json = """{"orderId":"o$pack","productId":"coins$pack","purchaseToken":"t$pack","purchaseState":1,"acknowledged":true}"""
            SalemBillingClient6.getInstance(app).postAcknowledgedPurchase(Purchase(json, "sig"))
            coins += pack
            assertTrue(coinsBecome("$coins"))
            tap("OK")
            assertTrue(waitFor(5000, compose) { value("ShowBuyingSuccessful") == "NO" && absent("Thank you", true) })
        }
        waitFor(500, compose) { false }
        assertEquals("$coins", value("Coins"))
    }

    @Test
    fun subscriberGetsFiftyCoinsOnceThenCountdownThenLimit() {
        ready()
        store("IsSubscribe", "YES")
        tap("Get free coins")
        assertTrue(shows(app.getString(R.string.new_mechanic_free_coins)))
        tap("OK")
        assertTrue(coinsBecome("150"))
        assertEquals(AdsActivity::class.java.name, started().component?.className)
        assertTrue(shows("5 hs 59 min", true))
        assertEquals("YES", value("TimerActive"))
        tap(" hs ", true)
        waitFor(1000, compose) { false }
        assertTrue(absent(app.getString(R.string.new_mechanic_free_coins)))
        assertEquals("150", value("Coins"))
        store("TimerActive", "NO")
        store("FreeCoinsDate", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()))
        store("FreeCoinsCount", "4")
        waitFor(300, compose) { false } // the stores' LiveData lands (and closes modals) before the tap
        tap(" hs ", true)
        assertTrue(shows(app.getString(R.string.limit_reached)))
        tap("OK")
        assertTrue(goes("OK") && absent(app.getString(R.string.new_mechanic_free_coins)))
    }

    @Test
    fun newsletterSignUpGivesHundredCoinsAndCancelNothing() {
        ready()
        network(false)
        tap("Get free coins")
        assertTrue(shows(app.getString(R.string.internet_required)))
        tap("OK")
        network(true)
        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            tap("Get free coins")
            var intent: Intent? = null
            assertTrue(waitFor(5000, compose) { started()?.also { intent = it } != null })
            assertEquals(NewsletterActivity::class.java.name, intent!!.component?.className)
            shadowOf(compose.activity).receiveResult(intent, result, null)
            waitFor(1000, compose) { false }
            if (result == Activity.RESULT_CANCELED) assertEquals("100", value("Coins"))
        }
        assertTrue(coinsBecome("200"))
        assertEquals("YES", value("IsSubscribe"))
        tap("OK")
        assertTrue(goes("OK") && shows("5 hs 59 min", true))
    }

    @Test
    fun resetAsksAndSetsQuestionOne() {
        store("CurrentQuestion", "7")
        ready()
        val reset = compose.onAllNodes(hasContentDescriptionExactly("") and hasClickAction()).onFirst()
        reset.performClick()
        tap("No")
        waitFor(1000, compose) { false }
        assertEquals("7", value("CurrentQuestion"))
        reset.performClick()
        tap("Yes")
        assertTrue(waitFor(5000, compose) { value("CurrentQuestion") == "1" && absent("Yes") })
    }

    @Test
    fun countdownOnReopenShowsTheSpanLeftAndClearsAtItsEnd() {
        // An afternoon hour, where a 12-hour clock would read the time wrong
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        try {
            val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis() + 3_723_000))
            store("FreeCoinsEndDate", end)
            store("TimerActive", "YES")
            compose.activityRule.scenario.recreate()
            assertTrue(shows("1 hs 2 min", true))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(63))
            assertTrue(shows("Get free coins"))
            assertTrue(waitFor(5000, compose) { value("TimerActive") == "NO" })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun howToPlayCardMailsUsAndOpensPrivacy() {
        ready()
        compose.onNodeWithText("How to play").performTouchInput { click() }
        tap("Contact us")
        val mail = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(app.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(Build.VERSION.RELEASE))
        tap("Privacy controls")
        assertEquals(app.getString(R.string.privacy_url), started().dataString)
        network(false)
        tap("Privacy controls")
        assertEquals(app.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast())
        tap("Close")
        assertTrue(goes("Contact us"))
    }

    @Test
    fun tellAFriendOpensTheMailChooser() {
        ready()
        compose.onNodeWithText("Tell a friend").performTouchInput { click() }
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(app.getString(R.string.tell_friend_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun firstRunWithoutNotificationsAsksThenOffersSettings() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        assertTrue(shows("Cancel"))
        tap("Allow")
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0])
        compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(shows("Open settings") && compose.onAllNodesWithText("Close").fetchSemanticsNodes().size == 2)
        tap("Go to settings")
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, started().action)
        tap("Open settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().action)
    }

    @Test
    fun newsletterScreenChecksTheEmailAndGoesBack() {
        val navigate = { compose.runOnUiThread { Navigation.findNavController(compose.activity, R.id.nav_host_fragment).navigate(TriviaTitleFragmentDirections.actionTitleToNewsletter()) } }
        assertTrue(shows("Play now"))
        navigate()
        tap("Later")
        assertTrue(shows("Play now"))
        navigate()
        network(false)
        tap("Subscribe")
        assertTrue(shows(app.getString(R.string.internet_required)))
        tap("OK")
        network(true)
        tap("Subscribe")
        assertTrue(shows(app.getString(R.string.subscribe_email_empty)))
        tap("OK")
        compose.onNode(hasSetTextAction()).performTextInput("reader")
        tap("Subscribe")
        assertTrue(shows(app.getString(R.string.subscribe_invalid_email)))
        tap("OK")
        compose.onNode(hasSetTextAction()).performTextReplacement("reader@example.com")
        tap("Subscribe")
        assertTrue(shows(app.getString(R.string.subscribe_loading)))
        compose.onNodeWithContentDescription("Loading icon").assertExists()
    }
}
