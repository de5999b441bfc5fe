// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging):
// a push message's data payload, its notification part (body) and its sender.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String>,
    val notification: Notification? = null,
    val from: String? = null
) {
    class Notification(val body: String?)
}
