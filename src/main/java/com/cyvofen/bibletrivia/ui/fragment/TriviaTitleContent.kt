/*
 * Builds the title screen by handing MainScreen the fragment's view models and one callback per
 * user action. Each callback turns a screen event into fragment work: navigation, email, purchases
 * through the hosting MainApp activity, permission prompts, system settings and the free-coins
 * flow. Free coins are checked off the main thread by FreeCoinsChecker. Receiving them adds 50
 * coins, hides the modal, shows an interstitial, sets the free-coins alarm and restarts the
 * countdown, in that order.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.ui.activity.MainApp
import com.cyvofen.bibletrivia.ui.activity.SettingsActivity
import com.cyvofen.bibletrivia.ui.composable.title.MainScreen
import com.cyvofen.bibletrivia.utils.GeneralMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TriviaTitleContent(private val fragment: TriviaTitleFragment,
                         private val view: ComposeView) {



    @Composable
    fun Content()
    {
        // onNavigate detaches the coin and buying observers from the view lifecycle owner before
        // it takes either route.
        MainScreen(
            titleViewModel = fragment.titleViewModel,
            settingViewModel = fragment.settingsViewModel,
            onNavigate = {
                fragment.titleViewModel.getActualCoins().removeObservers(fragment.viewLifecycleOwner)
                fragment.titleViewModel.showBuying.removeObservers(fragment.viewLifecycleOwner)
                if (it == R.id.actionTitleToConfig) {
                    // The config action opens SettingsActivity as its own activity instead of a
                    // nav-graph destination. Every other id goes to the NavController.
                    val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    fragment.requireActivity().startActivity(intent)
                    // This is called right after startActivity so that the fade animations apply
                    // to that transition.
                    fragment.requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                } else {
                    fragment.findNavController().navigate(it)
                }
            },
            sendContactEmail = {
                fragment.sendContactEmail()
            },
            sendTellFriendEmail = {
                fragment.sendTellFriendEmail()
            },
            onPurchase = { sku ->
                (fragment.activity as MainApp).buyCoins(sku)
            },
            onFreeCoins = {
                fragment.lifecycleScope.launch(Dispatchers.Default) {
                    // This runs on Dispatchers.Default, and FreeCoinsChecker switches to Main only
                    // for the error modal.
                    FreeCoinsChecker(fragment, view).run()
                }
            },
            onGivePushPermission = {
                fragment.titleViewModel.closeModals()
                fragment.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            },
            onCancelPushPermission = {
                fragment.titleViewModel.closeModals()
                fragment.alarm()
            },
            onOpenSettings = {
                fragment.titleViewModel.closeModals()
                val appPackageName = (fragment.activity as MainApp).packageName
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$appPackageName")
                )
                (fragment.activity as MainApp).startActivity(intent)
            },
            onReceiveFreeCoins = {
                fragment.gameViewModel.addCoins(50)
                fragment.titleViewModel.showFreeCoinsModal(false)
                fragment.titleViewModel.showInterstitial()
                fragment.settingsViewModel.setAlarmFreeCoins()
                fragment.configCountDown()
            },
            onOpenAlarmSettings = {
                fragment.settingsViewModel.closeAlarmPermisionModal()
                val context: Context = fragment.requireContext()
                GeneralMethods.openAlarmSettings(context)
            },
            onCloseAlarmPermissionModal = {
                fragment.settingsViewModel.closeAlarmPermisionModal()
            }
        )
    }

}
