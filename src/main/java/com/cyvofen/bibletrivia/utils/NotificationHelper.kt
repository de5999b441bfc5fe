/*
 * Posts a single notification that opens MainApp when tapped. createNotification first makes sure
 * the channel named by the default_notification_channel_id string exists, then builds the tap
 * intent, icon and sound, and posts under a fixed ID.
 */
package com.cyvofen.bibletrivia.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.ui.activity.MainApp

class NotificationHelper(val context: Context) {

    /**
     * The same resource value serves as both the channel ID and the visible channel name.
     */
    private val channelId = context.getString(R.string.default_notification_channel_id)
    /**
     * Because the ID is fixed, each new notification replaces the one before it instead of
     * stacking.
     */
    private val notificationId = 1234

    private fun createNotificationChannel() {
        // Channels exist only from Android 8.0. Creating a channel whose ID already exists makes
        // no duplicate, so this can run before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = channelId
            val descriptionText = "Reminder Channel Description"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun createNotification(title: String, message: String) {
        createNotificationChannel()

        val notificationIntent = Intent(context, MainApp::class.java)
        // Opens MainApp in a new task and clears any activities already in that task, so a tap
        // always lands on a fresh MainApp.
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Create a pending intent that will be triggered when the user taps on the notification
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The decoded bitmap serves as both the large icon and the expanded big-picture image.
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.logo_app)

        // Retrieve the URI for the default notification sound
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // On Android 8.0 and later the channel's importance controls sound and priority. setSound
        // and setPriority take effect only on earlier versions.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.logo_app)
            .setLargeIcon(largeIcon)
            .setContentTitle(title)
            .setContentText(message)
            .setSound(soundUri)
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(largeIcon)
            )
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        with(NotificationManagerCompat.from(context)) {
            notify(
                notificationId,
                notification
            )
        }
    }
}
