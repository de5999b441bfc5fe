package com.cyvofen.bibletrivia.ui.fragment

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda to the Observer that LiveData expects.
 */
class TitleLiveDataObserver(private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        function(t)
    }

    // Observers wrapping the same function are equal, so they can be found again when removed
    override fun equals(other: Any?): Boolean {
        return other is TitleLiveDataObserver && function == other.function
    }

    /**
     * This is kept consistent with equals, which compares the wrapped function.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

}
