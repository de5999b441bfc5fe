// Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging).
// No campaign server here, so no message is shown: it keeps the registered click listeners, and a
// test fires a click on a message action with fireClick(actionUrl).
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class FirebaseInAppMessaging private constructor() {
    private val clickListeners = mutableListOf<FirebaseInAppMessagingClickListener>()

    fun addClickListener(listener: FirebaseInAppMessagingClickListener) {
        synchronized(clickListeners) { clickListeners.add(listener) }
    }

    fun removeClickListener(listener: FirebaseInAppMessagingClickListener) {
        synchronized(clickListeners) { clickListeners.remove(listener) }
    }

    /** Drops every registered listener (the listeners live as long as the process). */
    fun removeAllListeners() {
        synchronized(clickListeners) { clickListeners.clear() }
    }

    /** For tests only: acts as if the user tapped an action with this URL on an in-app message. */
    fun fireClick(actionUrl: String?, message: InAppMessage = InAppMessage(null, null)) {
        val action = Action(actionUrl)
        val listeners = synchronized(clickListeners) { clickListeners.toList() }
        listeners.forEach { it.messageClicked(message, action) }
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instance
    }
}
