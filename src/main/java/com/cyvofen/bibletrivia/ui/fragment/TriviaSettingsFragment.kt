/*
 * Hosts a Compose screen that turns push notifications on or off, sets the alarm time and toggles
 * audio, passing each user action to a view model scoped to this fragment. The "Push"/"isActive"
 * shared value mirrors the push switch as the text "true" or "false". onCreateView builds the UI,
 * then onViewCreated seeds the view model from that stored value and handles a one-shot
 * "Deep_Push" flag. Each onResume re-checks the exact-alarm permission and creates or cancels the
 * alarm to match. Every notification permission request goes through one launcher whose callback
 * updates both the view model and the stored value.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.alarm.cancelAlarm
import com.cyvofen.bibletrivia.alarm.isAlarmSet
import com.cyvofen.bibletrivia.alarm.setNotificationAlarm
import com.cyvofen.bibletrivia.alarm.ExactAlarmBroadcastReceiver
import com.cyvofen.bibletrivia.ui.composable.config.MainScreen
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.convertHour12To24
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.convertTime12To24
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.getSharedValue
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.openAlarmSettings
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.setSharedValue
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModel
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModelFactory

class TriviaSettingsFragment : Fragment() {

    /**
     * The factory casts the hosting activity's application, so this property must first be read
     * while the fragment is attached; if activity is null, the cast of null throws.
     */
    private val settingsViewModel: SettingsViewModel by viewModels {
        SettingsViewModelFactory(activity?.application as BibleTriviaApplication)
    }

    /**
     * The launcher is registered in a field initializer so that registration happens before the
     * fragment is created, which the Activity Result API requires. The callback receives the
     * user's grant result and stores it in the view model and the shared value.
     */
    private  val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        settingsViewModel.updateCheckPush(isGranted)
        if (!isGranted) {
            setSharedValue("Push", "isActive", "false", requireContext())
            // Together the checks hold only on Android 13 (TIRAMISU) and later, the versions where
            // POST_NOTIFICATIONS is a runtime permission.
            if((Build.VERSION.SDK_INT > Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                // After a denial that the system still allows to be explained, the same request is
                // launched again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    launcRequest()
                }
            }
        } else {
            setSharedValue("Push", "isActive", "true", requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        // Exact-alarm permission exists only from Android 12 (S); on older versions it is treated
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = ContextCompat.getSystemService(
                requireActivity(),
                AlarmManager::class.java
            )!!
            if (alarmManager.canScheduleExactAlarms()) {
                // An alarm is created only when this app's alarm is not set, so coming back to
                // this screen does not replace one that already exists.
                if (!isAlarmSet(requireContext(), Constants.ALARM_ID)) {
                    settingsViewModel.createAlarm()
                }
                settingsViewModel.changeAlarmPermission(true)
            } else {
                // Without the permission, any alarm already set under ALARM_ID is cancelled so its
                // state matches the view model's.
                cancelAlarm(requireContext(), Constants.ALARM_ID)
                settingsViewModel.changeAlarmPermission(false)
            }
        } else {
            settingsViewModel.changeAlarmPermission(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // onTimePicker joins the picked hour and period into one string, such as "7" and
                // "PM" into "7 PM", and stores its 24-hour form. It cancels the old alarm before
                // scheduling the new one, so only one alarm stays under ALARM_ID. onNavigate
                // closes the activity with a fade transition. Both alarm-settings callbacks close
                // the permission modal first.
                MainScreen(
                    settingsViewModel = settingsViewModel,
                    onNavigate = {
                        requireActivity().finish()
                        requireActivity().overridePendingTransition(
                            R.anim.fade_in,
                            R.anim.fade_out
                        )
                    },
                    onTimePicker = { hours, type ->
                        settingsViewModel.updateTimeDB(convertTime12To24("$hours $type"))
                        cancelAlarm(requireContext(), Constants.ALARM_ID)
                        setNotificationAlarm(
                            requireContext(),
                            Constants.ALARM_ID,
                            convertHour12To24("$hours $type"),
                            Intent(
                                context,
                                ExactAlarmBroadcastReceiver::class.java
                            )
                        ) { }
                        settingsViewModel.showHourSetupOK()
                    },
                    onCheckChange = { isChecked ->
                        if (isChecked) {
                            // When notifications are disabled on Android 13+, the switch is not
                            // set here; the launcher callback sets it once the user answers.
                            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                                val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                                if (!areNotificationsEnabled) {
                                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    settingsViewModel.updateCheckPush(isChecked)
                                    setSharedValue("Push", "isActive", "true", requireContext())
                                }
                            } else {
                                // Below Android 13, notifications need no runtime permission, so
                                // the switch turns on at once.
                                settingsViewModel.updateCheckPush(isChecked)
                                setSharedValue("Push", "isActive", "true", requireContext())
                            }
                        } else {
                            // Turning push off needs no permission check.
                            settingsViewModel.updateCheckPush(isChecked)
                            setSharedValue("Push", "isActive", "false", requireContext())
                        }
                    },
                    onCheckChangeText = { isChecked ->
                        settingsViewModel.updateCheckAudio(isChecked)
                    },
                    onOpenAlarmSettings = {
                        settingsViewModel.closeAlarmPermisionModal()
                        openAlarmSettings(requireContext())
                    },
                    onCloseAlarmPermissionModal = {
                        settingsViewModel.closeAlarmPermisionModal()
                    }
                )
            }
        }
    }

    /**
     * Lets the launcher's own callback start a new request through the same launcher.
     */
    private fun launcRequest() {
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any stored value other than "true", including a missing one, starts the switch off.
        val isActivePush =
            getSharedValue("Push", "isActive", requireContext()) == "true"
        settingsViewModel.initialize(isActivePush)

        // The flag is reset to "false" before the request so it triggers at most once.
        if(getSharedValue("Config", "Deep_Push", requireContext()) == "true"){
            setSharedValue("Config", "Deep_Push", "false", requireContext())
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                // The request is made only when the system allows a rationale; otherwise the flag
                // is simply cleared.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

    }
}
