/*
 * Shows the limit-reached error modal through the fragment's title view model, with the app name
 * as the second argument. Both strings come from the Compose view's resources.
 */
package com.cyvofen.bibletrivia.ui.fragment

import androidx.compose.ui.platform.ComposeView
import com.cyvofen.bibletrivia.R

class ErrorModalShower(private val fragment: TriviaTitleFragment,
                       private val view: ComposeView
) {

    fun run() {
        fragment.titleViewModel.errorModal(
            view.resources.getString(R.string.limit_reached),
            view.resources.getString(R.string.app_name)
        )
    }

}
