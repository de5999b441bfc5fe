package com.cyvofen.bibletrivia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyvofen.bibletrivia.BibleTriviaApplication

/*----------------------------------------------------------------------------------------------------------------------
This is the TitleViewModel's factory class
----------------------------------------------------------------------------------------------------------------------*/
class TitleViewModelFactory(private val app: BibleTriviaApplication) : ViewModelProvider.Factory {

	/*------------------------------------------------------------------------------------------------------------------
	This function instantiates a new TitleViewModel
	@Parameters:
	modelClass - The class of the viewmodel to instantiate
	------------------------------------------------------------------------------------------------------------------*/
	override fun <T : ViewModel> create(modelClass: Class<T>): T {

		// if modelClass is not for TitleViewModel, throw exception
		if (!modelClass.isAssignableFrom(TitleViewModel::class.java))
			// Passes for TitleViewModel or any of its supertypes, such as ViewModel, so the
			// unchecked cast below always holds. Any other requested class ends here.
			throw IllegalArgumentException("unknown viewmodel class")

		// create and return new TitleViewModel
		return TitleViewModel(app) as T
	}
}
