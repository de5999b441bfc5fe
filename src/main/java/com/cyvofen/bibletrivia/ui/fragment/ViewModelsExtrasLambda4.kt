/*
 * Supplies the CreationExtras for a ViewModel lookup, resolving the lazy owner only when the
 * producer is absent or yields null, so the owner is not forced in the other case.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelsExtrasLambda4(val extrasProducer: Function0<CreationExtras?>?, val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
	// Prefers the producer's extras, then the owner's defaults, then empty extras
	override fun invoke(): CreationExtras {
		var extras: CreationExtras
		val factoryExtras: CreationExtras? = if (extrasProducer != null) extrasProducer.invoke() else null
		if (factoryExtras != null) {
			extras = factoryExtras
		} else {
			val owners: ViewModelStoreOwner = ownerDelegate.value
			// The as? cast yields null for an owner lacking default extras, which leads to
			// CreationExtras.Empty instead of an exception.
			val owner = owners as? HasDefaultViewModelProviderFactory
			if (owner != null) {
				return owner.defaultViewModelCreationExtras
			}
			extras = CreationExtras.Empty
		}
		return extras
	}
}
