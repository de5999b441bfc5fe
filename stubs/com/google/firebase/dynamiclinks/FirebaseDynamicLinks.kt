// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks).
// No link service here: the link is the data URI of the intent that opened the app, or null.
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /**
     * Hands back the raw intent data URI, while Firebase first resolves it as a dynamic link.
     */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> {
        val link = intent.data
        return Tasks.forResult(if (link == null) null else PendingDynamicLinkData(link))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
