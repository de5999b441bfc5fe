/*
 * Builds the argument-free navigation action from the second fragment back to the first, the
 * reverse of FirstFragmentDirections.
 */
package com.cyvofen.bibletrivia.old

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

class SecondFragmentDirections private constructor() {
    companion object {
        fun actionSecondFragmentToFirstFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_SecondFragment_to_FirstFragment)
    }
}
