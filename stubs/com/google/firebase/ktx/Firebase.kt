// Stand-in for Firebase's Kotlin entry point com.google.firebase.ktx.Firebase.
// Here it is only the receiver of the stand-in extensions (inAppMessaging, dynamicLinks, crashlytics).
package com.google.firebase.ktx

object Firebase
