/*
 * Builds the argument-free navigation action from the splash fragment to the home fragment,
 * wrapping only its generated resource id.
 */
package com.cyvofen.bibletrivia.old

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

class SplashFragmentDirections private constructor() {
    companion object {
        fun actionSplashFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_homeFragment)
    }
}
