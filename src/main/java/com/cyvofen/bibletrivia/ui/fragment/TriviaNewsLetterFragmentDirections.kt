/*
 * Wraps the newsletter-to-title action id as NavDirections. The constructor is private, so callers
 * reach the factory through the companion.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

class TriviaNewsLetterFragmentDirections private constructor() {
    companion object {
        fun actionNewsToTitle(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionNewsToTitle)
        }
    }
}
