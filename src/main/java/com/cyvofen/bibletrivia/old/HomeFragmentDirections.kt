/*
 * Gives three argument-free navigation actions out of the home fragment, to the how-to-play, game
 * and buyCoins destinations. Each wraps only a resource id, so the destination receives an empty
 * argument bundle.
 */
package com.cyvofen.bibletrivia.old

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

class HomeFragmentDirections private constructor() {
    companion object {
        fun actionHomeFragmentToHowToPlayFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_howToPlayFragment)

        fun actionHomeFragmentToGameFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_gameFragment)

        fun actionHomeFragmentToBuyCoinsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_buyCoinsFragment)
    }
}
