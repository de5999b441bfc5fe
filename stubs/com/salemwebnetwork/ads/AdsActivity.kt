// Stand-in for the Salem ads SDK's AdsActivity (com.salemwebnetwork.ads), the interstitial screen.
// Here it is a plain placeholder screen built in code: the word "Ad" and the ad unit id from the
// "interstitial.ad.unit.extra" extra; a tap anywhere closes it.
package com.salemwebnetwork.ads

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class AdsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adUnitId = intent.getStringExtra("interstitial.ad.unit.extra")
        val view = TextView(this)
        view.text = if (adUnitId == null) "Ad" else "Ad\n$adUnitId"
        view.gravity = Gravity.CENTER
        view.setOnClickListener { finish() }
        setContentView(view)
    }
}
