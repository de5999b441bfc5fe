package com.cyvofen.bibletrivia

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.cyvofen.bibletrivia.alarm.ExactAlarmBroadcastReceiver
import com.cyvofen.bibletrivia.alarm.ExactAlarmFreeCoinsBroadcastReceiver
import com.cyvofen.bibletrivia.alarm.cancelAlarm
import com.cyvofen.bibletrivia.firebase.FirebasePushService
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.ui.activity.MainApp
import com.cyvofen.bibletrivia.ui.activity.SettingsActivity
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.google.firebase.inappmessaging.ktx.inAppMessaging
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** J14 to J17: reminder alarms, push messages, in-app message action and the notifications deep link. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /** Holds the frame clock for the screens the tests open: MainApp's animations never let a plain looper idle end. */
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppHost()).around(compose)
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun texts() = notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TEXT) }

    /** J14: the reminder broadcast posts the reminder and sets the alarm again at the stored hour; push off posts none; the free-coins broadcast posts one of its messages. */
    @Test
    fun reminderBroadcastsPostWhilePushIsOn() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val nine = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            if (timeInMillis < System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        ExactAlarmBroadcastReceiver().onReceive(app, Intent(app, ExactAlarmBroadcastReceiver::class.java))
        assertTrue(waitFor(20_000, compose) { alarms.scheduledAlarms.isNotEmpty() })
        assertEquals(listOf(app.getString(R.string.reminder)), texts())
        assertEquals(nine, alarms.scheduledAlarms.single().triggerAtMs)

        notifications.setNotificationsEnabled(false)
        GeneralMethods.setSharedValue("Push", "isActive", "false", app)
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        cancelAlarm(app, Constants.ALARM_ID)
        assertEquals(0, alarms.scheduledAlarms.size)
        ExactAlarmBroadcastReceiver().onReceive(app, Intent(app, ExactAlarmBroadcastReceiver::class.java))
        assertTrue(waitFor(20_000, compose) { alarms.scheduledAlarms.isNotEmpty() })
        assertEquals(emptyList<String>(), texts())

        notifications.setNotificationsEnabled(true)
        ExactAlarmFreeCoinsBroadcastReceiver().onReceive(app, Intent(app, ExactAlarmFreeCoinsBroadcastReceiver::class.java))
        assertTrue(waitFor(20_000, compose) { texts().isNotEmpty() })
        assertTrue(app.resources.getStringArray(R.array.free_coins_messages).contains(texts().single()))
    }

    /** J15: a push message with data shows its body; one without data shows nothing. */
    @Test
    fun pushMessageWithDataShowsItsBody() {
        val service = Robolectric.setupService(FirebasePushService::class.java)
        service.onMessageReceived(RemoteMessage(emptyMap(), RemoteMessage.Notification("Not shown"), "sender"))
        assertEquals(emptyList<String>(), texts())
        service.onMessageReceived(RemoteMessage(mapOf("campaign" to "1"), RemoteMessage.Notification("New questions today"), "sender"))
        assertEquals(listOf("New questions today"), texts())
    }

    /** J16: only the in-app action URL the code names opens settings, through RedirectSettings, which the title screen resets. */
    @Test
    fun inAppActionOpensSettings() {
        Firebase.inAppMessaging.removeAllListeners()
        val main = Robolectric.buildActivity(MainApp::class.java).setup().get()
        val dao = AppDatabase.getDatabase(app).gameConfigDao()
        waitFor(20_000, compose) { io { dao.getValue("RedirectSettings") } != null }
        Firebase.inAppMessaging.fireClick("https://app-links.example/other")
        waitFor(1000, compose) { false }
        assertNull(shadowOf(main).nextStartedActivity)
        Firebase.inAppMessaging.fireClick("https://app-links.example/fMNh")
        var started: Intent? = null
        assertTrue(waitFor(20_000, compose) { shadowOf(main).nextStartedActivity?.also { started = it } != null })
        assertEquals(SettingsActivity::class.java.name, started!!.component?.className)
        assertTrue(waitFor(20_000, compose) { io { dao.getValue("RedirectSettings").value } == "FALSE" })
    }

    /** J17: ?permission=notifications stores Deep_Push and opens settings, which clears it and asks for the permission; another value does nothing. */
    @Test
    fun notificationsDeepLinkOpensSettingsAndAsks() {
        val other = Robolectric.buildActivity(MainApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app-links.example/?permission=other"))).setup().get()
        waitFor(1000, compose) { false }
        assertNull(shadowOf(other).nextStartedActivity)
        assertEquals("", GeneralMethods.getSharedValue("Config", "Deep_Push", app))

        val main = Robolectric.buildActivity(MainApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app-links.example/?permission=notifications"))).setup().get()
        var started: Intent? = null
        assertTrue(waitFor(20_000, compose) { shadowOf(main).nextStartedActivity?.also { started = it } != null })
        assertEquals(SettingsActivity::class.java.name, started!!.component?.className)
        assertEquals("true", GeneralMethods.getSharedValue("Config", "Deep_Push", app))
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        assertEquals("false", GeneralMethods.getSharedValue("Config", "Deep_Push", app))
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(settings).lastRequestedPermission.requestedPermissions.single())
    }
}
