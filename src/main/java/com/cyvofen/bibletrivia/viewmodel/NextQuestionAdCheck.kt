/*
 * Launches AdsActivity with the ad unit id once the stored interstitial activity count equals 5,
 * resetting the count first.
 */
package com.cyvofen.bibletrivia.viewmodel

import android.content.Intent
import android.util.Log

import com.cyvofen.bibletrivia.R
import com.salemwebnetwork.ads.AdsActivity
import com.salemwebnetwork.ads.Interstitial

suspend fun showInterstitialIfDue(viewModel: GameConfigViewModel) {
	val activesCount = Interstitial.activityCount(viewModel.app.applicationContext)
	Log.d("COUNT ADS",activesCount.toString())
	if (activesCount==5){
		// Resetting before launching makes the count climb back to 5 before the next ad.
		Interstitial.resetActivityCount(viewModel.app.applicationContext)
		// show AdsActivity with the ad unit id
		val adIntent = Intent(viewModel.app.applicationContext, AdsActivity::class.java)
		adIntent.putExtra("interstitial.ad.unit.extra", viewModel.app.getString(R.string.ad_unit_id))
		// Needed because the activity is started from the application context, not an Activity.
		adIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		viewModel.app.applicationContext.startActivity(adIntent)
	}
}
