/*
 * Turns each free coins alarm broadcast into a new one-time WorkManager request for
 * NotificationFreeCoinsWorker, so the work runs outside onReceive. The intent's extras and action
 * are never read.
 */
package com.cyvofen.bibletrivia.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.cyvofen.bibletrivia.worker.NotificationFreeCoinsWorker

/**
 * Receives the free coins alarm and hands the work to NotificationFreeCoinsWorker, which posts one
 * of the free coins messages.
 */
class ExactAlarmFreeCoinsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val request = OneTimeWorkRequestBuilder<NotificationFreeCoinsWorker>().build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
