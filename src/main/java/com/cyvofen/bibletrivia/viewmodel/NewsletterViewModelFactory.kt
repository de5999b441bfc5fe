package com.cyvofen.bibletrivia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyvofen.bibletrivia.BibleTriviaApplication

/*----------------------------------------------------------------------------------------------------------------------
This is the NewsletterViewModel's factory class
----------------------------------------------------------------------------------------------------------------------*/
class NewsletterViewModelFactory(private val app: BibleTriviaApplication) : ViewModelProvider.Factory {

	/*------------------------------------------------------------------------------------------------------------------
	This function instantiates a new NewsletterViewModel
	@Parameters:
	modelClass - The class of the viewmodel to instantiate
	------------------------------------------------------------------------------------------------------------------*/
	override fun <T : ViewModel> create(modelClass: Class<T>): T {

		// if modelClass is not for NewsletterViewModel, throw exception
		if (!modelClass.isAssignableFrom(NewsletterViewModel::class.java))
			// Passes for NewsletterViewModel or any of its supertypes, such as ViewModel, so the
			// unchecked cast below always holds. A request for a subclass or an unrelated class
			// ends here.
			throw IllegalArgumentException("unknown viewmodel class")
		// create and return new NewsletterViewModel
		return NewsletterViewModel(app) as T
	}
}
