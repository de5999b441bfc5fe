/*
 * Reading ownerDelegate.value resolves the owner on first use, then returns that owner's
 * ViewModelStore.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsStoreLambda8(val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		return ownerDelegate.value.viewModelStore
	}
}
