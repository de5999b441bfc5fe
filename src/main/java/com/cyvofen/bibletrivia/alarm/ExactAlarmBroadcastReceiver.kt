/*
 * Turns each alarm broadcast into a new, unconstrained one-time WorkManager request for
 * NotificationWorker, so the work runs outside onReceive. The intent's contents are never read.
 */
package com.cyvofen.bibletrivia.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.cyvofen.bibletrivia.worker.NotificationWorker

/**
 * Receives the daily reminder alarm and hands the work to NotificationWorker, which posts the
 * reminder and schedules the next alarm.
 */
class ExactAlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val request = OneTimeWorkRequestBuilder<NotificationWorker>().build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
