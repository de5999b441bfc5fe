/*
 * Picks the ViewModelProvider.Factory for a ViewModel lookup by resolving the lazy owner and using
 * that owner's default factory whenever it offers one.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsFactoryLambda15(val fragment: Fragment, val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
	// Uses the owner's default factory, falling back to the fragment's own
	override fun invoke(): ViewModelProvider.Factory {
		val owner: ViewModelStoreOwner = ownerDelegate.value
		val hasFactory = owner as? HasDefaultViewModelProviderFactory
		if (hasFactory != null) {
			val factory: ViewModelProvider.Factory? = hasFactory.defaultViewModelProviderFactory
			if (factory != null) {
				return factory
			}
		}
		// Covers both an owner that does not implement HasDefaultViewModelProviderFactory and one
		// whose default factory is null.
		return fragment.defaultViewModelProviderFactory
	}
}
