/*
 * Returns the captured fragment on each call, unchanged.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.fragment.app.Fragment

class ViewModelsFragmentLambda6(val fragment: Fragment) : Function0<Fragment> {
	override fun invoke(): Fragment {
		return fragment
	}
}
