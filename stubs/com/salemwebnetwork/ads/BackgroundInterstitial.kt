// Stand-in for the Salem ads SDK's BackgroundInterstitial (com.salemwebnetwork.ads).
// Here it shows no ad: it keeps the ad unit id and calls the background callback each time the
// app's last started activity stops (the app goes to the background).
package com.salemwebnetwork.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

class BackgroundInterstitial private constructor(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    private var adUnitId: String? = null
    private var backgroundCallback: (() -> Unit)? = null
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setBackgroundCallback(callback: () -> Unit) {
        backgroundCallback = callback
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        if (startedActivities == 0 && !activity.isChangingConfigurations) {
            backgroundCallback?.invoke()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @Volatile
        private var instance: BackgroundInterstitial? = null

        // One instance per Application object.
        fun getInstance(context: Context): BackgroundInterstitial = synchronized(this) {
            val application = context.applicationContext as Application
            instance?.takeIf { it.application === application }
                ?: BackgroundInterstitial(application).also { instance = it }
        }
    }
}
