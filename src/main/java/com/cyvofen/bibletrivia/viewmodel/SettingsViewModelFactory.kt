package com.cyvofen.bibletrivia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyvofen.bibletrivia.BibleTriviaApplication

/*----------------------------------------------------------------------------------------------------------------------
This is the SettingsViewModel's factory class
----------------------------------------------------------------------------------------------------------------------*/
class SettingsViewModelFactory(private val app: BibleTriviaApplication) : ViewModelProvider.Factory {

	/*------------------------------------------------------------------------------------------------------------------
	This function instantiates a new SettingsViewModel
	@Parameters:
	modelClass - The class of the viewmodel to instantiate
	------------------------------------------------------------------------------------------------------------------*/
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// if modelClass is not for SettingsViewModel, throw exception
		if (!modelClass.isAssignableFrom(SettingsViewModel::class.java))
			// Passes for SettingsViewModel or any of its supertypes, such as ViewModel, so the
			// unchecked cast below always holds. A request for a subclass or an unrelated class
			// ends here.
			throw IllegalArgumentException("unknown viewmodel class")
		// create and return new SettingsViewModel
		return SettingsViewModel(app) as T
	}
}
