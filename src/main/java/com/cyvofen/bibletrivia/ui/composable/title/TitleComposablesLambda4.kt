package com.cyvofen.bibletrivia.ui.composable.title

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModel
import com.cyvofen.bibletrivia.viewmodel.TitleViewModel

/**
 * Holds every argument of one TitleComposables call, so the same call can run again later given
 * only a Composer and flags.
 */
class TitleComposablesLambda4(
    val viewModel: TitleViewModel,
    val settingsViewModel: SettingsViewModel,
    val onStartGame: (Int) -> Unit,
    val onShowFreeCoins: () -> Unit,
    val onShowEarnCoins: () -> Unit,
    val onButtonBuyCountClick: (Int) -> Unit,
    val onBannerRequestLoad: () -> Unit,
    val onBannerRequestReload: () -> Unit,
    val setShowCustomizeSheet: () -> Unit,
    val setAllowSpinTimeUpdate: () -> Unit,
    val setShowSpinSheet: () -> Unit,
    val scrollToQuestions: () -> Unit,
    val scrollToRewardCenter: () -> Unit,
    val changedFlags: Int,
    val extraFlags: Int
) : Function2<Composer, Int, Any?> {
    /**
     * The incoming flags go through updateChangedFlags rather than straight in, so stale change
     * bits are not read as unchanged arguments. changedFlags and extraFlags are positional and
     * must stay in this order.
     */
    override fun invoke(composer: Composer, flags: Int): Any? = TitleComposables(
        viewModel = viewModel,
        settingsViewModel = settingsViewModel,
        onStartGame = onStartGame,
        onShowFreeCoins = onShowFreeCoins,
        onShowEarnCoins = onShowEarnCoins,
        onButtonBuyCountClick = onButtonBuyCountClick,
        onBannerRequestLoad = onBannerRequestLoad,
        onBannerRequestReload = onBannerRequestReload,
        setShowCustomizeSheet = setShowCustomizeSheet,
        setAllowSpinTimeUpdate = setAllowSpinTimeUpdate,
        setShowSpinSheet = setShowSpinSheet,
        scrollToQuestions = scrollToQuestions,
        scrollToRewardCenter = scrollToRewardCenter,
        changedFlags,
        extraFlags,
        composer,
        updateChangedFlags(flags = flags)
    )
}
