/*
 * Runs the trivia title screen: it builds a Compose UI, wires three fragment-scoped view models to
 * it, asks for notification permission and sets up the reminder alarm, starts or follows the audio
 * download job, and runs the free-coins countdown. Work happens in a fixed order. onCreateView
 * installs the back handler, may open the newsletter screen, and returns the Compose root.
 * onViewCreated then starts the download, the observers, any pending countdown and the first-run
 * push flow. Flags are kept as shared string values under the keys Push/isActive,
 * Settings/isFirstTime and Worker/WK_Download, so they carry over between visits.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.alarm.cancelAlarm
import com.cyvofen.bibletrivia.alarm.isAlarmSet
import com.cyvofen.bibletrivia.ui.activity.SettingsActivity
import com.cyvofen.bibletrivia.ui.material.ThemeMaterial3
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.checkForInternet
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.getAndroidVersion
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.getRunningWorkId
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.getSharedValue
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.sendEmail
import com.cyvofen.bibletrivia.utils.GeneralMethods.Companion.setSharedValue
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModel
import com.cyvofen.bibletrivia.viewmodel.GameConfigViewModelFactory
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModel
import com.cyvofen.bibletrivia.viewmodel.SettingsViewModelFactory
import com.cyvofen.bibletrivia.viewmodel.TitleViewModel
import com.cyvofen.bibletrivia.viewmodel.TitleViewModelFactory
import com.cyvofen.bibletrivia.worker.DownloadAudiosWorker
import com.salemwebnetwork.allpassnewsletter.NewsletterActivity
import com.salemwebnetwork.allpassnewsletter.NewsletterUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class TriviaTitleFragment : Fragment() {
    /**
     * Created lazily on first access, so it must not be read before the fragment is attached; the
     * factory needs the activity's application cast to BibleTriviaApplication.
     */
    internal val gameViewModel: GameConfigViewModel by viewModels {
        GameConfigViewModelFactory((activity?.application as BibleTriviaApplication))
    }

    internal val titleViewModel: TitleViewModel by viewModels {
        TitleViewModelFactory((activity?.application as BibleTriviaApplication))
    }

    internal val settingsViewModel: SettingsViewModel by viewModels {
        SettingsViewModelFactory((activity?.application as BibleTriviaApplication))
    }

    /**
     * Assigned only inside worker(), in both of its branches, before it is collected; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var workInfo: Flow<WorkInfo>

    /**
     * Stays null until runCountdown runs, so stopCountdown does nothing before the first
     * countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onResume() {
        super.onResume()
        // Runs on the IO dispatcher each time the fragment resumes. Before Android 12 (S) nothing
        // is checked here.
        lifecycleScope.launch(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager = ContextCompat.getSystemService(
                    requireActivity(),
                    AlarmManager::class.java
                ) as AlarmManager
                // With exact-alarm permission, the alarm is recreated only when this app's alarm
                // is not set. Without the permission, the existing alarm is cancelled.
                if (alarmManager.canScheduleExactAlarms()) {
                    if (!isAlarmSet(requireContext(), Constants.ALARM_ID)) {
                        settingsViewModel.createAlarm()
                    }
                } else {
                    cancelAlarm(requireContext(), Constants.ALARM_ID)
                }
            }
        }
    }

    /**
     * Stores whether push notifications are active after the permission request, shows the
     * app settings modal when a rationale should be shown, and then configures the alarm.
     */
    val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (!isGranted) {
            // A denial is stored as the string "false", which the first-run flow in onViewCreated
            // reads back.
            setSharedValue("Push", "isActive", "false", requireContext())
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // The rationale check is made only on API 33 (TIRAMISU) and later, where
                // POST_NOTIFICATIONS exists as a runtime permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        titleViewModel.appSettingsModal(true)
                    }
                }
            }
        } else {
            setSharedValue("Push", "isActive", "true", requireContext())
        }
        // Runs whether the request was granted or denied, so alarm setup is always attempted after
        // the permission dialog.
        alarm()
    }

    /**
     * Registered as a field initializer, because activity-result launchers must be registered
     * before the fragment is started. It receives the result of the newsletter screen opened by
     * redirectToNewsletter.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK triggers the reward: the user is marked subscribed, gets 100 coins
            // and the success modal, the free-coins date and count are reset, the free-coins alarm
            // is set, and a new countdown starts.
            titleViewModel.setUserSubscribe()
                gameViewModel.addCoins(100)
                titleViewModel.subscribeModal(true)
                titleViewModel.updateFreeCoinsDate()
                titleViewModel.resetFreeCoinsCount()
                settingsViewModel.setAlarmFreeCoins()
                configCountDown()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears FLAG_LAYOUT_NO_LIMITS from the shared activity window, so this screen is laid out
        // within normal window bounds.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Registered with enabled set to false, so it receives back presses only after it is
        // enabled. Because this fragment is its lifecycle owner, it is removed when the fragment
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            // A null blockBackPress counts as blocking, so back closes the modals; only an
            // explicit false finishes the activity.
            if (titleViewModel.blockBackPress.value != false) {
                titleViewModel.closeModals()
            } else {
                requireActivity().finish()
            }
        }

        // Called before the view exists, so the newsletter screen can open over the title screen
        // before it is shown.
        showNewsletters()

        val root = ComposeView(requireContext())
        root.setContent {
            ThemeMaterial3(darkTheme = false) {
                // The content gets both this fragment and the ComposeView, so it can call the
                // fragment's internal methods.
                TriviaTitleContent(fragment = this@TriviaTitleFragment, view = root).Content()
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialization happens before any observer below is attached.
        titleViewModel.initialize()

        lifecycleScope.launch(Dispatchers.IO) {
            // The download is started only when checkDownloadedAudios returns true. worker() is
            // called from this IO coroutine, and the collection it launches runs on
            // lifecycleScope's default main dispatcher.
            if (titleViewModel.checkDownloadedAudios()) {
                worker()
            }
        }

        // Every change to the coin amount refreshes the coin display; the emitted value itself is
        // not used.
        titleViewModel.getActualCoins().observe(viewLifecycleOwner) {
            titleViewModel.updateCoinsUI()
        }

        titleViewModel.showBuying.observe(viewLifecycleOwner){
            // Null or empty values are ignored. "YES" shows the success modal, and any other text
            // closes the open modals.
            if(!it.isNullOrEmpty()){
                if(it == "YES") {
                    titleViewModel.showSuccessBuyingModal()
                } else {
                    titleViewModel.closeModals()
                }
            }
        }

        titleViewModel.redirectSettings.observe(viewLifecycleOwner){
            // Only the exact string "TRUE" opens settings. The RedirectSettings config value is
            // written back as "FALSE" before SettingsActivity starts.
            if(it == "TRUE"){
                gameViewModel.updateConfigValue("RedirectSettings", "FALSE")
                requireActivity().startActivity(
                    Intent(requireContext(), SettingsActivity::class.java)
                )
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // Resumes an active free-coins timer. It passes the current time and the stored
            // FreeCoinsEndDate, both in the same yyyy-MM-dd HH:mm:ss pattern, on the main
            // dispatcher.
            if (titleViewModel.isTimerActive()) {
                val dateNow = SimpleDateFormat(
                     "yyyy-MM-dd HH:mm:ss",
                     Locale.getDefault()
                ).format(Calendar.getInstance().time)

                val endDate: String = titleViewModel.getConfigValue("FreeCoinsEndDate")
                lifecycleScope.launch(Dispatchers.Main) {
                    ViewCreatedCountDownStart(this@TriviaTitleFragment, dateNow, endDate).run()
                }
            }
        }

        // A missing or empty stored value is not "false", so it counts as the first run; the flag
        // is set to "false" at the end of this coroutine.
        if (getSharedValue("Settings", "isFirstTime", requireContext()) != "false") {
            lifecycleScope.launch {
                // Waits 1.5 seconds before checking whether notifications are enabled.
                delay(1500)
                if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                    alarm()
                    setSharedValue("Push", "isActive", "true", requireContext())
                } else {
                    val pushActive = getSharedValue("Push", "isActive", requireContext())
                    // With notifications disabled and no stored "true", API 33 and later show the
                    // push permission modal. Older versions, which have no runtime notification
                    // permission, set the alarm and store "true" directly.
                    if (pushActive.isEmpty() || pushActive == "false") {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            titleViewModel.pushPermissionModal(true)
                            setSharedValue("Push", "isActive", "false", requireContext())
                        } else {
                            alarm()
                            setSharedValue("Push", "isActive", "true", requireContext())
                        }
                    } else {
                        alarm()
                    }
                }
                setSharedValue("Settings", "isFirstTime", "false", requireContext())
            }
        }
    }

    /**
     * Enqueues the audio download work, or follows an already running one, shows the
     * download modal and collects the work's progress.
     */
    private fun worker() {
        // An empty value means no download ID has been stored yet; an ID whose work has ended
        // counts as none, so the audios still missing are downloaded again.
        val workId = getRunningWorkId("WK_Download", requireContext())
        when (workId) {
            "" -> {
                val filePath =
                    activity?.application?.applicationContext?.filesDir?.canonicalPath
                // The worker gets the canonical path of the app's files directory and the audio
                // base URL from resources; filePath is null if the activity is gone.
                val data = Data.Builder().apply {
                    putString("filePath", filePath)
                    putString("urlAudios", resources.getString(R.string.audio_url))
                }.build()

                val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val download = OneTimeWorkRequestBuilder<DownloadAudiosWorker>()
                    .setInputData(data)
                    .setConstraints(constraints)
                    .addTag("downloadAudiosFromViewModel")
                    .build()
                // REPLACE means enqueuing cancels any pending or running work under the unique
                // name download_WM before the new request is queued.
                WorkManager.getInstance(requireContext()).enqueueUniqueWork(
                    "download_WM", ExistingWorkPolicy.REPLACE, download
                )

                workInfo = WorkManager.getInstance(requireContext())
                    .getWorkInfoByIdLiveData(download.id).asFlow()
                // Stores the request ID under the same key that getRunningWorkId reads, so a later
                // call can follow this job instead of starting another.
                setSharedValue("Worker", "WK_Download", download.id.toString(), requireContext())

                titleViewModel.downloadModal(true)
            }
            else -> {
                // Follows the job whose ID was stored earlier; UUID.fromString throws if the
                // stored text is not a valid UUID.
                workInfo = WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(UUID.fromString(workId)).asFlow()
                titleViewModel.downloadModal(true)
            }
        }
        lifecycleScope.launch {
            // Collection is tied to the fragment's lifecycleScope, not the view's, and each
            // WorkInfo update goes to WorkInfoCollector.
            workInfo.collect(WorkInfoCollector(this@TriviaTitleFragment))
        }
    }

    internal fun sendContactEmail() {
        val emailAddress = requireContext().resources.getString(R.string.support_email)
        val defaultSubject = requireContext().resources.getString(R.string.email_default_subject)
        var body = requireContext().resources.getString(R.string.contact_body)
        // Replaces the "[version]" placeholder in the contact template with the value from
        // getAndroidVersion before the email is sent.
        body = body.replace("[version]", getAndroidVersion())
        sendEmail(
            requireContext(),
            email = emailAddress,
            subject = defaultSubject,
            body = body
        )
    }

    internal fun sendTellFriendEmail() {
        val defaultSubject = requireContext().resources.getString(R.string.tell_friend_subject)
        val body = requireContext().resources.getString(R.string.tell_friend_body)
        // No recipient address is given; only the subject and body come from resources.
        sendEmail(
            requireContext(),
            email = "",
            subject = defaultSubject,
            body = body
        )
    }

    internal fun redirectToNewsletter() {
        if (checkForInternet(requireContext())) {
            val intent = Intent(requireContext(), NewsletterActivity::class.java)
            if (activity != null) {
                // The launch goes through resultLauncher, so a RESULT_OK from the newsletter
                // screen triggers the subscription reward.
                resultLauncher.launch(intent)
            }
        } else {
            // Without connectivity no activity opens; an error modal is shown instead, with the
            // app name as its title.
            val desc: String = this.resources.getString(R.string.internet_required)
            val title: String = this.resources.getString(R.string.app_name)
            titleViewModel.errorModal(desc, title)
        }
    }

    internal fun configCountDown() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The span is read as text and converted with toInt, which throws
            // NumberFormatException if the value is not a number.
            val span: String = titleViewModel.getConfigValue("TimerSpan")
            val spanType: String =
                titleViewModel.getConfigValue("TimerSpanType")

            val dateFormat = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            )
            val calendar = Calendar.getInstance()

            val startDate = dateFormat.format(calendar.time)
            // Any span type other than "Hours" or "Minutes" is treated as hours. Example: span "2"
            // with "Minutes" at 10:00:00 gives an end time of 10:02:00.
            when (spanType) {
                "Hours" -> {
                    calendar.add(Calendar.HOUR, span.toInt())
                }
                "Minutes" -> {
                    calendar.add(Calendar.MINUTE, span.toInt())
                }
                else -> {
                    calendar.add(Calendar.HOUR, span.toInt())
                }
            }

            val futureDate = dateFormat.format(calendar.time)

            // The start and end times are saved before the countdown starts, so a later
            // onViewCreated can resume it from FreeCoinsEndDate.
            titleViewModel.updateFreeCoinsIntervals(true, startDate, futureDate)

            lifecycleScope.launch(Dispatchers.Main) {
                ConfigCountDownStart(this@TriviaTitleFragment, startDate, futureDate).run()
            }
        }
    }

    internal fun runCountdown(
        startDate: String,
        endDate: String
    ) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val start = sdf.parse(startDate)
        val end = sdf.parse(endDate)
        // Both strings must match the yyyy-MM-dd HH:mm:ss pattern, or parse throws ParseException.
        // Example: 10:00:00 to 10:02:00 gives 120000 ms.
        val difference = end!!.time - start!!.time

        // Each call replaces the field with a new timer of that length, so stopCountdown cancels
        // only the most recent one.
        countDownTimer = TriviaTitleCountDownTimer(
            millisInFuture = difference,
            fragment = this@TriviaTitleFragment
        )

        countDownTimer?.start()
    }

    internal fun stopCountdown() {
        countDownTimer?.cancel()
    }

    internal fun alarm() {
        // On Android 12 (S) and later the alarm is created only with exact-alarm permission;
        // otherwise the permission modal is shown. Earlier versions create it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = ContextCompat.getSystemService(
                requireActivity(),
                AlarmManager::class.java
            ) as AlarmManager
            if (alarmManager.canScheduleExactAlarms()) {
                settingsViewModel.createAlarm()
            } else {
                settingsViewModel.showAlarmPermissionModal()
            }
        } else {
            settingsViewModel.createAlarm()
        }
    }

    private fun showNewsletters() {
        val newsletterUtils = NewsletterUtils(requireContext())
        // The value 4 is passed to newsletterCanShow, which decides whether the newsletter screen
        // opens; redirectToNewsletter still requires connectivity.
        val redirectAmount = 4
        if (newsletterUtils.newsletterCanShow(redirectAmount)) {
            redirectToNewsletter()
        }
    }
}
