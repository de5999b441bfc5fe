/*
 * Decides what a free-coins request does. Users who are not subscribed are sent to the newsletter,
 * and an active timer ends the check with no effect. Otherwise the free-coins date check and the
 * attempt count choose between opening the free-coins modal and showing the error modal.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FreeCoinsChecker(private val fragment: TriviaTitleFragment,
                       private val view: ComposeView) {

    suspend fun run() {
        val titleViewModel = fragment.titleViewModel
        if(!titleViewModel.isSubscribe()) {
            fragment.redirectToNewsletter()
            return
        }

        if (titleViewModel.isTimerActive()) {
            return
        }

        if (titleViewModel.validateFreeCoinsDate()) {
            titleViewModel.getUserCoinsIntents().let { intents ->
                if (intents < 4) {
                    titleViewModel.updateFreeCoinsCount()
                    titleViewModel.showFreeCoinsModal(true)
                    return
                } else {

                    // run() is launched on Dispatchers.Default, so showing the modal is moved onto
                    // Main.
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        ErrorModalShower(fragment, view).run()
                    }
                }
            }
        } else {
            // When the date check fails, the count is reset before the modal opens.
            titleViewModel.resetFreeCoinsCount()
            titleViewModel.showFreeCoinsModal(true)
            return
        }
    }
}
