// Stand-in for the Salem ads SDK's Interstitial (com.salemwebnetwork.ads).
// Here it only keeps the interstitial count in SharedPreferences: each activityCount call counts
// one more screen and returns the count so far; resetActivityCount starts it over at 0.
package com.salemwebnetwork.ads

import android.content.Context

object Interstitial {
    private const val PREFS = "salem_ads"
    private const val KEY_COUNT = "activity_count"

    fun activityCount(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val count = prefs.getInt(KEY_COUNT, 0) + 1
        prefs.edit().putInt(KEY_COUNT, count).apply()
        return count
    }

    fun resetActivityCount(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, 0).apply()
    }
}
