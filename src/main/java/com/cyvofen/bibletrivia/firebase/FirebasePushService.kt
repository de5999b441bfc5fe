/*
 * Handles incoming Firebase Cloud Messaging messages. Each one is logged, and a message that
 * carries both a data payload and a notification body becomes a local notification through
 * NotificationHelper.
 */
package com.cyvofen.bibletrivia.firebase

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyvofen.bibletrivia.utils.NotificationHelper

class FirebasePushService:FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        Log.d("DEBUG_DEV", "From: ${remoteMessage.from}")
        if(remoteMessage.data.isNotEmpty())
        {
            Log.d("DEBUG_DEV", "Message data payload: " + remoteMessage.data)
            Log.d("DEBUG_DEV", "Message Notification Body: " + remoteMessage.notification?.body)

            // A message with a notification body but an empty data map only has its body logged
            // below and shows nothing.
            remoteMessage.notification?.body?.let { sendNotification(it) }
        }
        remoteMessage.notification?.let {
            Log.d("DEBUG_DEV", "Message Notification Body: ${it.body}")
        }

    }

    private fun sendRegistrationToServer(token: String?) {
        Log.d("DEBUG_DEV", "fcm: sendRegistrationTokenToServer($token)")
    }

    private fun handleNow() {
        Log.d("DEBUG_DEV", "Short lived task is done.")
    }

    private fun sendNotification(messageBody: String) {
        var notificationHelper = NotificationHelper(this@FirebasePushService)
        // An empty string is passed as the title, and the message body is passed as the text.
        notificationHelper.createNotification("",messageBody)
    }


}
