/*
 * Schedules, checks and cancels a daily notification alarm that is delivered through a broadcast
 * PendingIntent keyed by alarmId. setNotificationAlarm registers the PendingIntent, isAlarmSet
 * looks it up without creating one, and cancelAlarm removes it from AlarmManager and also cancels
 * it, so the lookup fails afterwards.
 */
package com.cyvofen.bibletrivia.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.Calendar

fun cancelAlarm(context: Context, alarmId: Int):Unit
{
    // Rebuilt with the same request code and receiver so that it matches the registered
    // PendingIntent; the flags play no part in that matching.
    val alarmIntent = PendingIntent.getBroadcast(
        context,
        alarmId,
        Intent(context, ExactAlarmBroadcastReceiver::class.java),
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.N)PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
    )
    var alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(alarmIntent)
    // The PendingIntent goes too, so isAlarmSet reports the alarm gone.
    alarmIntent.cancel()
}

/**
 * Whether this app's alarm is set: its PendingIntent lives from setNotificationAlarm until
 * cancelAlarm.
 */
fun isAlarmSet(context: Context, alarmId: Int): Boolean = PendingIntent.getBroadcast(
    context,
    alarmId,
    Intent(context, ExactAlarmBroadcastReceiver::class.java),
    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
) != null

fun setNotificationAlarm(context: Context, alarmId:Int,hour:Int,alarmIntent:Intent, callback:((Boolean)->Unit)):Unit
{
    // Starts from the current time cut to the top of the hour, then moves to the requested hour.
    // For hour 9 at 10:30 this gives today 09:00, which has already passed, so one day is added to
    // give tomorrow 09:00.
    val calendar: Calendar = Calendar.getInstance().apply {
        set(Calendar.MINUTE, 0)
        set(Calendar.MILLISECOND, 0)
        set(Calendar.SECOND, 0)
    }
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    if (calendar.timeInMillis < System.currentTimeMillis()) {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java)!!
        // From Android 12, exact alarms need the user's permission; without it nothing is
        // scheduled and the callback gets false.
        if (alarmManager.canScheduleExactAlarms()) {

            val alarmIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // One-shot alarm: it fires once and is not repeated here.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                alarmIntent,
            )
            callback(true)
        }else
        {
            callback(false)
        }
    } else {

        val alarmIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT)

        val manager: AlarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Before Android 12 a daily repeating alarm is used, which the system may deliver
        // inexactly.
        manager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            alarmIntent
        )
        callback(true)
    }
}
