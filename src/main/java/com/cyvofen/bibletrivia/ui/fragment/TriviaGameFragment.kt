/*
 * Shows the trivia game as Compose content inside a fragment, and shares one GameConfigViewModel
 * between the composable and the fragment's own observers. onCreateView gives MainScreen two
 * callbacks: one sends coin purchases to the hosting MainApp, the other moves to the next question
 * and then may show an interstitial. onViewCreated initializes the view model and loads the
 * current question on the IO dispatcher. It also connects LiveData from the view model to
 * back-press handling, the coin display and purchase results. All observers use
 * viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.ui.activity.MainApp
import com.cyvofen.bibletrivia.ui.composable.game.MainScreen
import com.cyvofen.bibletrivia.ui.material.ThemeMaterial3
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModel
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModelFactory
import com.cyvofen.bibletrivia.viewmodel.loadCurrentQuestion
import com.cyvofen.bibletrivia.viewmodel.showInterstitialIfDue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TriviaGameFragment : Fragment() {

    /**
     * Built on first access and scoped to this fragment; the factory reads the application through
     * activity, so the fragment must be attached by then. GameTest reads this property's uiState
     * directly.
     */
    internal val gameViewModel: GameConfigViewModel by viewModels {
        GameConfigViewModelFactory((activity?.application as BibleTriviaApplication))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = ComposeView(requireContext())
        // The game screen uses the light theme, like the title screen.
        root.setContent {
            ThemeMaterial3(darkTheme = false) {
                MainScreen(
                    gameViewModel = gameViewModel,
                    onPurchase = { sku ->
                        (activity as MainApp).buyCoins(sku)
                    },
                    onNextQuestion = {
                        gameViewModel.nextQuestion()
                        lifecycleScope.launch {
                            // This runs after nextQuestion. GameTest expects no ad activity on the
                            // first four Next question taps and AdsActivity on the fifth.
                            showInterstitialIfDue(gameViewModel)
                        }
                    }
                )
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on the main thread before the question load below is launched.
        gameViewModel.initialize()

        // The load runs on Dispatchers.IO because it reaches the database, which Room refuses on
        // the main thread; lifecycleScope cancels it only when the fragment itself is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            gameViewModel.loadCurrentQuestion()
        }

        // While a modal blocks back press, back closes the modals; otherwise it returns to the
        // title screen as usual.
        val backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            gameViewModel.closeModals()
        }
        // The callback is registered disabled; it is enabled only while blockBackPress holds true,
        // so null and false both leave back press to the default handling.
        gameViewModel.blockBackPress.observe(viewLifecycleOwner) {
            backCallback.isEnabled = it == true
        }

        // Only the change matters here, since the emitted value is ignored. GameTest shows that
        // each coin write also closes any open modals.
        gameViewModel.getActualCoins().observe(viewLifecycleOwner) {
            gameViewModel.updateCoinsUI()
        }

        gameViewModel.getShowBuying().observe(viewLifecycleOwner) {
            // As on the title screen: "YES" shows the success modal, any other non-empty value
            // closes the modals.
            if (!it.isNullOrEmpty()) {
                if (it == "YES") {
                    gameViewModel.showSuccessBuyingModal()
                } else {
                    gameViewModel.closeModals()
                }
            }
        }
    }
}
