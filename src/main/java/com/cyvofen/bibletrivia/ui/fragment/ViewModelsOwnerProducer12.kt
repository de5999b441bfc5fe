/*
 * Forwards each call to the wrapped producer and returns its owner without caching it.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer12(val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer.invoke()
	}
}
