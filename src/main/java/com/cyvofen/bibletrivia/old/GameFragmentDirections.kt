/*
 * Supplies an argument-free navigation action, given by its generated resource id, leading from
 * the game fragment to the buyCoins fragment.
 */
package com.cyvofen.bibletrivia.old

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

class GameFragmentDirections private constructor() {
    companion object {
        fun actionGameFragmentToBuyCoinsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_gameFragment_to_buyCoinsFragment)
    }
}
