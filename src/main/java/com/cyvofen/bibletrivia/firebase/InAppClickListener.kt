/*
 * Receives clicks on Firebase In-App Messaging messages; each click is logged, and its action URL,
 * campaign metadata and custom data are read into local values.
 */
package com.cyvofen.bibletrivia.firebase

import android.util.Log
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class InAppClickListener():FirebaseInAppMessagingClickListener {


    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        Log.d("DLK", "YEAH 8")
        val actionUrl = action.actionUrl;
        val campaignMetadata = inAppMessage.campaignMetadata

        val data: Map<String, String>? = inAppMessage.data

    }
}
