/*
 * Shows the newsletter screen as Compose content inside a fragment. View models come lazily from
 * factories built on the hosting application. Back presses go to the title destination. The
 * composable's callbacks pass navigation ids to the NavController and send validation to the
 * newsletter view model.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModel
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModelFactory
import com.cyvofen.bibletrivia.viewmodel.NewsletterViewModel
import com.cyvofen.bibletrivia.viewmodel.NewsletterViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TriviaNewsLetterFragment : Fragment() {

    private val gameConfigViewModel: GameConfigViewModel by viewModels {
        GameConfigViewModelFactory(activity?.application as BibleTriviaApplication)
    }

    /**
     * Created on first access. The cast throws if the fragment has no activity then, so read it
     * only while attached.
     */
    private val newsletterViewModel: NewsletterViewModel by viewModels {
        NewsletterViewModelFactory(activity?.application as BibleTriviaApplication)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CoroutineScope(Dispatchers.IO).launch {
        }
        // handle back
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            findNavController().navigate(R.id.actionNewsToTitle)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                com.cyvofen.bibletrivia.ui.composable.newsletter.MainScreen(
                    onNavigate = { id: Int -> findNavController().navigate(id) },
                    onValidate = {
                        newsletterViewModel.validateSubscribe()
                    }
                )
            }
        }
    }

}
