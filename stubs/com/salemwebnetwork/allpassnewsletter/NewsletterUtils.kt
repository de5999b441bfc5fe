// Stand-in for the AllPass newsletter SDK's NewsletterUtils (com.salemwebnetwork.allpassnewsletter).
// Here it keeps a launch counter in SharedPreferences: setAppLaunch counts one launch;
// newsletterCanShow(n) is true once n launches have been counted since it was last true, and then
// starts the count over.
package com.salemwebnetwork.allpassnewsletter

import android.content.Context

class NewsletterUtils(context: Context) {
    private val prefs = context.getSharedPreferences("allpass_newsletter", Context.MODE_PRIVATE)

    fun setAppLaunch() {
        prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply()
    }

    fun newsletterCanShow(redirectAmount: Int): Boolean {
        if (prefs.getInt(KEY_LAUNCHES, 0) < redirectAmount) return false
        prefs.edit().putInt(KEY_LAUNCHES, 0).apply()
        return true
    }

    private companion object {
        const val KEY_LAUNCHES = "app_launches"
    }
}
