/*
 * Holds a title fragment and a start/end date pair, and starts the fragment's countdown with them
 * when run() is called.
 */
package com.cyvofen.bibletrivia.ui.fragment

class ConfigCountDownStart(private val fragment: TriviaTitleFragment,
                           private val startDate: String,
                           private val endDate: String) {
    fun run() {
        fragment.runCountdown(startDate, endDate)
    }

}
