/*
 * Builds the one navigation action from the how-to-play fragment to the web content fragment.
 * Unlike the other direction classes here, it carries arguments: a url and a title packed into a
 * Bundle by a private data class.
 */
package com.cyvofen.bibletrivia.old

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

class HowToPlayFragmentDirections private constructor() {
    private data class ActionHowToPlayFragmentToWebContentFragment(
        val url: String,
        val title: String = "Web Content"
    ) : NavDirections {
        override val actionId: Int = R.id.action_howToPlayFragment_to_webContentFragment

        /**
         * Each read builds a new Bundle, and a title left out by the caller arrives as the default
         * "Web Content".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("url", this.url)
                return result
            }
    }

    companion object {
        fun actionHowToPlayFragmentToWebContentFragment(url: String, title: String =
                "Web Content"): NavDirections = ActionHowToPlayFragmentToWebContentFragment(url,
                title)
    }
}
