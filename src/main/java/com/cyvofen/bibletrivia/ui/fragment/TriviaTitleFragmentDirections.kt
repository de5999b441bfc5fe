/*
 * Each factory method wraps one navigation action id in an ActionOnlyNavDirections carrying no
 * arguments, and the private constructor leaves the companion object as the only way to obtain
 * them.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvofen.bibletrivia.R

/**
 * Navigation actions available from the title screen.
 */
class TriviaTitleFragmentDirections private constructor() {
	companion object {
		fun actionTitleToNewsletter(): NavDirections {
			return ActionOnlyNavDirections(R.id.actionTitleToNewsletter)
		}

		fun actionTitleToGame(): NavDirections {
			return ActionOnlyNavDirections(R.id.actionTitleToGame)
		}

		fun actionTitleToConfig(): NavDirections {
			return ActionOnlyNavDirections(R.id.actionTitleToConfig)
		}
	}
}
