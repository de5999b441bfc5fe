/*
 * Counts down to a deadline in one-second ticks and pushes a formatted time string to the title
 * view model on each tick. When it finishes, it clears the timer text and free-coins intervals,
 * then stops the fragment's countdown.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.os.CountDownTimer
import android.util.Log

class TriviaTitleCountDownTimer(millisInFuture: Long,
                                private val fragment: TriviaTitleFragment) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {

        Log.d("Thick", millisUntilFinished.toString())

        // For example, 3723000 ms gives 1 hs 2 min 3 sec.
        val days = millisUntilFinished / ((1000 * 60 * 60) * 24)
        val hours = (millisUntilFinished % ((1000 * 60 * 60) * 24)) / (1000 * 60 * 60)
        val minutes = ((millisUntilFinished % ((1000 * 60 * 60) * 24)) % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (((millisUntilFinished % ((1000 * 60 * 60) * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000

        fragment.titleViewModel.updateTimer("${hours} hs ${minutes} min ${seconds} sec")
    }

    override fun onFinish() {

        fragment.titleViewModel.updateTimer("")
        fragment.titleViewModel.updateFreeCoinsIntervals(false, "", "")
        fragment.stopCountdown()
    }

}
