/*
 * Runs as a WorkManager coroutine job that shows a daily reminder notification and schedules the
 * next one. On the IO dispatcher it reads the stored reminder time and refreshes the "Push" flag
 * from the system notification setting. It posts the reminder only if that flag reads "true", then
 * re-arms the exact alarm. The job reports success on every run that completes.
 */
package com.cyvofen.bibletrivia.worker

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.alarm.ExactAlarmBroadcastReceiver
import com.cyvofen.bibletrivia.alarm.setNotificationAlarm
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.room.repository.GameConfigRepository
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.utils.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationWorker(private val context: Context, private val params: WorkerParameters) : CoroutineWorker(context, params) {

    private val database = AppDatabase.getDatabase(applicationContext)
    /**
     * Assigned at the start of each doWork run, before any read.
     */
    private lateinit var configRepository: GameConfigRepository

    override suspend fun doWork(): Result {
        val result = withContext(Dispatchers.IO) {
            configRepository = GameConfigRepository(database.gameConfigDao())
            val selectedTime = configRepository.getValue("TimeSelected")
            // Only ever writes "true"; when notifications are disabled, whatever value was already
            // stored stays in place.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                GeneralMethods.setSharedValue("Push", "isActive", "true", context)
            }

            // Show the reminder only while push is marked active
            if (GeneralMethods.getSharedValue("Push", "isActive", context) == "true") {
                val notificationHelper = NotificationHelper(context)
                notificationHelper.createNotification(
                    context.resources.getString(R.string.app_name),
                    context.resources.getString(R.string.reminder)
                )
            }
            // Reschedule the alarm at the hour part of the stored "HH:mm" time
            val time = selectedTime.value.split(":")
            // For "08:30", time[0] is "08" and toInt gives 8, so the minutes are dropped. A value
            // whose first part is not numeric makes toInt throw.
            setNotificationAlarm(context, Constants.ALARM_ID, time[0].toInt(), Intent(context, ExactAlarmBroadcastReceiver::class.java)) {
                // The callback's boolean only chooses which log line is written and never changes
                // the worker's result.
                when(it) {
                    true -> {
                        Log.e("ALARM", "Alarm have permissions")
                    }
                    false -> {
                        Log.e("ALARM", "Alarm doesnt permissions")
                    }
                }
            }
            // Returned even when alarm permission is missing, so WorkManager never retries this
            // work.
            Result.success()
        }

        return result
    }

}
