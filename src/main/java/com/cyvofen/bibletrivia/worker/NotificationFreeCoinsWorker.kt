/*
 * Posts a free-coins notification as a WorkManager job. It shows one of the free_coins_messages
 * strings under the app name as the title, but only when the shared value Push/isActive equals
 * "true". If the system reports that notifications are enabled, the flag is set to "true" first.
 * The flag is never cleared here, so a "true" stored earlier still lets the notification through.
 * Every exception is swallowed, and the job always reports success.
 */
package com.cyvofen.bibletrivia.worker

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.room.repository.GameConfigRepository
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.utils.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationFreeCoinsWorker(
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    private lateinit var configRepository: GameConfigRepository
    private val database: AppDatabase = AppDatabase.getDatabase(applicationContext)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            configRepository = GameConfigRepository(database.gameConfigDao())
            val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

            if (isEnabled) {
                GeneralMethods.setSharedValue("Push", "isActive", "true", context)
            }

            if (GeneralMethods.getSharedValue("Push", "isActive", context) == "true") {
                val messages = context.resources.getStringArray(R.array.free_coins_messages)
                val notificationHelper = NotificationHelper(context)
                val contentTitle = context.resources.getString(R.string.app_name)
                // The range picks index 0, 1 or 2, so only the first three messages can appear. An
                // array shorter than three can throw here, and the catch below absorbs it without
                // posting anything.
                val randomMessage = messages[(0..2).random()]
                notificationHelper.createNotification(contentTitle, randomMessage)
            }
        } catch (ignored: Exception) {
        }

        // Success is returned even when posting failed, so WorkManager does not retry this run.
        return@withContext Result.success()
    }
}
