/*
 * Backs the title screen by holding a TitleUIState in a StateFlow for the screen to observe, plus
 * a LiveData flag that tells the screen whether to block back presses, and by reading and writing
 * string settings through the application's config repository. Modal methods run on the main
 * dispatcher and set the back-press flag together with the matching show flag. Every state change
 * also gets a fresh random id. Reads are suspend functions that run on the IO dispatcher inside
 * viewModelScope and await their result, while most writes are fire-and-forget launches. Stored
 * "YES"/"NO" strings are turned into Booleans by string comparison.
 */
package com.cyvofen.bibletrivia.viewmodel

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.viewmodel.stateflow.TitleUIState
import com.salemwebnetwork.ads.AdsActivity
import com.salemwebnetwork.ads.Interstitial
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every repository access goes through app.configRepository with !!, so a null repository throws,
 * already at construction for the three LiveData fields below.
 */
class TitleViewModel(private val app: BibleTriviaApplication) : ViewModel() {

    private val _uiState = MutableStateFlow(TitleUIState())
    /**
     * The getter wraps the single private MutableStateFlow, so every collector sees the same
     * state.
     */
    val uiState: StateFlow<TitleUIState>
        get() = _uiState.asStateFlow()

    /**
     * Holds no value until initialize or a modal method sets one, so observers receive nothing
     * before that.
     */
    private val _blockBackPress = MutableLiveData<Boolean>()
    val blockBackPress: LiveData<Boolean>
        get() = _blockBackPress

    /**
     * The !! makes construction throw if the repository returns no LiveData for "Coins".
     */
    private val coinsDB = app.configRepository!!.getConfigLiveData("Coins")!!
    val showBuying = app.configRepository!!.getConfigLiveData("ShowBuyingSuccessful")!!
    val redirectSettings = app.configRepository!!.getConfigLiveData("RedirectSettings")!!

    fun initialize() {
        viewModelScope.launch(Dispatchers.IO) {
            // LiveData.value may only be set on the main thread, so the IO coroutine only hands
            // the write over to a main-dispatcher coroutine.
            viewModelScope.launch (Dispatchers.Main){
                _blockBackPress.value = false
            }
        }
    }
    fun updateCoinsUI() {
        viewModelScope.launch(Dispatchers.Main) {
            // If the LiveData holds no value yet, the state is left unchanged; otherwise the new
            // random id makes the copy unequal to the old state, so StateFlow emits it even when
            // the coin count is the same.
            coinsDB.value?.let { coins ->
                _uiState.update { currentState ->
                    currentState.copy(
                        coins = coins,
                        id = UUID.randomUUID()
                    )
                }
            }
        }
    }
    fun showSuccessBuyingModal() {
        viewModelScope.launch (Dispatchers.Main){
            _blockBackPress.value = true
            _uiState.update {
                it.copy(
                    showSuccessBuying = true,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    /**
     * Returns the same LiveData instance as coinsDB, so observers follow later repository changes.
     */
    fun getActualCoins(): LiveData<String>{
        return coinsDB
    }

    fun setUserSubscribe() {
        viewModelScope.launch (Dispatchers.IO){
            try {
                app.configRepository!!.updateInfo("YES", "IsSubscribe")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun updateFreeCoinsCount() {
        viewModelScope.launch (Dispatchers.IO){
            try {
                app.configRepository!!.updateFreeCoinsCount()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Returns true only for the first call that finds "YES". The "NO" write happens inside the
     * same async block, so it has finished before the result is returned, and later calls return
     * false.
     */
    suspend fun isFirstTime(): Boolean = viewModelScope.async(Dispatchers.IO) {
        val firstTimeConfig = app.configRepository!!.getValue("FirstTime")
        val result = firstTimeConfig.value == "YES"
        if (result) {
            app.configRepository!!.updateInfo("NO", "FirstTime")
        }
        result
    }.await()

    /**
     * Any failure in the repository call, or cancellation of viewModelScope, is rethrown to the
     * caller at await.
     */
    suspend fun getConfigValue(key: String): String = viewModelScope.async(Dispatchers.IO) {
        val config = app.configRepository!!.getValue(key)
        config.value
    }.await()

    suspend fun isTimerActive(): Boolean = viewModelScope.async(Dispatchers.IO) {
        val activeTimer = app.configRepository!!.getValue("TimerActive")
        activeTimer.value == "YES"
    }.await()

    suspend fun getUserCoinsIntents(): Int = viewModelScope.async(Dispatchers.IO) {
        val freeCoinsCount = app.configRepository!!.getValue("FreeCoinsCount")
        // toInt throws NumberFormatException when the stored value is not a whole number, and that
        // exception reaches the caller.
        freeCoinsCount.value.toInt()
    }.await()

    suspend fun timePushNotifications(): String = viewModelScope.async(Dispatchers.IO) {
        val timeSelected = app.configRepository!!.getValue("TimeSelected")
        timeSelected.value
    }.await()

    suspend fun getTimerSpan(): String = viewModelScope.async(Dispatchers.IO) {
        val timerSpan = app.configRepository!!.getValue("TimerSpan")
        timerSpan.value
    }.await()

    suspend fun isSubscribe(): Boolean = viewModelScope.async (Dispatchers.IO){
        val subscribe = app.configRepository!!.getValue("IsSubscribe")
        subscribe.value == "YES"
    }.await()

    // True while the audios have not been downloaded yet
    suspend fun checkDownloadedAudios(): Boolean = viewModelScope.async (Dispatchers.IO){
        val downloadedAudios = app.configRepository!!.getValue("AudiosDownloaded")
        // Only an exact "NO" gives true; any other stored value gives false.
        downloadedAudios.value == "NO"
    }.await()

    /**
     * The message and title stay in the state until closeModals clears them.
     */
    fun errorModal(message: String, title: String) {
        viewModelScope.launch (Dispatchers.Main){
            _blockBackPress.value = true
            _uiState.update {
                it.copy(
                    showError = true,
                    message = message,
                    title = title,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    fun coinsModal(action: Boolean) {
        viewModelScope.launch (Dispatchers.Main){
            // Passing false hides this modal and also clears the back-press block, whether or not
            // another modal is still shown.
            _blockBackPress.value = action
            _uiState.update {
                it.copy(
                    showCoins = action,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    fun resetQuestionCounter() {
        viewModelScope.launch (Dispatchers.IO){
            try {
                app.configRepository!!.updateInfo("1", "CurrentQuestion")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // This launch sits inside the IO coroutine, so the reset modal closes only after the
            // write attempt has ended, even if the write threw.
            viewModelScope.launch(Dispatchers.Main) {
                _blockBackPress.value = false
                _uiState.update {
                    it.copy(
                        showReset = false,
                        id = UUID.randomUUID()
                    )
                }
            }
        }
    }

    /**
     * Same pattern as coinsModal: the one flag both shows the modal and blocks back presses.
     */
    fun subscribeModal(action: Boolean) {
        viewModelScope.launch (Dispatchers.Main){
            _blockBackPress.value = action
            _uiState.update {
                it.copy(
                    showSubscribe = action,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    /**
     * Passing false clears the back-press block along with this modal.
     */
    fun pushPermissionModal(action: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            _blockBackPress.value = action
            _uiState.update {
                it.copy(
                    showPushPermission = action,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    /**
     * Passing false clears the back-press block along with this modal.
     */
    fun appSettingsModal(action: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            _blockBackPress.value = action
            _uiState.update {
                it.copy(
                    showAppSettings = action,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    /**
     * resetQuestionCounter also hides this modal once its write is done.
     */
    fun resetModal(action: Boolean) {
        viewModelScope.launch (Dispatchers.Main){
            _blockBackPress.value = action
            _uiState.update {
                it.copy(
                    showReset = action,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    /**
     * This hides every modal except subscribe, free coins and the download modal, whose flags stay
     * as they are.
     */
    fun closeModals() {
        // The back-press block is cleared unconditionally, even though the subscribe and download
        // flags may still be set.
        viewModelScope.launch (Dispatchers.Main){
            _blockBackPress.value = false
            _uiState.update {
                it.copy(
                    showSuccessBuying = false,
                    showError = false,
                    showReset = false,
                    showCoins = false,
                    showPushPermission = false,
                    showAppSettings = false,
                    message = "",
                    title = "",
                    id = UUID.randomUUID()
                )
            }
        }
    }

    fun updateFirstTime() {
        viewModelScope.launch (Dispatchers.IO){
            app.configRepository!!.updateInfo("NO", "FirstTime")
        }
    }

    /**
     * Runs on the caller's thread. FLAG_ACTIVITY_NEW_TASK is required because the activity is
     * started from the application context rather than from an activity.
     */
    fun openPrivacyControls() {
        try {
            val context = app.applicationContext
            if (GeneralMethods.checkForInternet(context)) {
                val intent = Intent(Intent.ACTION_VIEW)
                val url = app.resources.getString(R.string.privacy_url)
                intent.data = Uri.parse(url)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                app.startActivity(intent)
            } else {
                val text = app.resources.getString(R.string.internet_required)
                Toast.makeText(app.applicationContext, text, Toast.LENGTH_LONG).show()
            }
        } catch (ex: Exception) {
            val text = app.resources.getString(R.string.internet_required)
            Toast.makeText(app.applicationContext, text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sets isDownloadingAudios and the back-press block to the same value.
     */
    fun downloadModal(action: Boolean) {
        viewModelScope.launch (Dispatchers.Main){
            _blockBackPress.value = action
            _uiState.update {
                it.copy(
                    isDownloadingAudios = action,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    fun updateConfigValue(key: String, value: String) {
        viewModelScope.launch (Dispatchers.IO){
            try {
                // updateInfo takes the value first and the key second.
                app.configRepository!!.updateInfo(value, key)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only the displayed timer text changes; the back-press flag is not touched.
     */
    fun updateTimer(time: String) {
        viewModelScope.launch (Dispatchers.Main){
            _uiState.update {
                it.copy(
                    timer = time,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    fun updateFreeCoinsIntervals(active: Boolean, startDate: String, endDate: String) {
        viewModelScope.launch (Dispatchers.IO){
            // The three keys are written one after another, in this order, within one IO
            // coroutine.
            app.configRepository!!.updateInfo(if (active) "YES" else "NO", "TimerActive")
            app.configRepository!!.updateInfo(startDate, "FreeCoinsBeginDate")
            app.configRepository!!.updateInfo(endDate, "FreeCoinsEndDate")
        }
    }

    suspend fun validateFreeCoinsDate(): Boolean = viewModelScope.async(Dispatchers.IO) {
        val freeCoinsDate = app.configRepository!!.getValue("FreeCoinsDate")
        // Today's date is formatted as yyyy-MM-dd in the default locale and time zone, so the
        // check is true only after updateFreeCoinsDate has run on the same calendar day. Any value
        // stored in another format never matches.
        val curDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
        curDate == freeCoinsDate.value
    }.await()

    fun updateFreeCoinsDate() {
        viewModelScope.launch (Dispatchers.IO){
            val curDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
            app.configRepository!!.updateInfo(curDate, "FreeCoinsDate")
        }
    }

    fun resetFreeCoinsCount() {
       viewModelScope.launch(Dispatchers.IO) {
           app.configRepository!!.resetFreeCoinsCount()
       }
    }

    /**
     * Runs synchronously on the caller's thread. It resets the interstitial activity count and
     * then starts AdsActivity with the ad unit id passed as an extra.
     */
    fun showInterstitial() {
        Interstitial.resetActivityCount(app.applicationContext)
        val intent = Intent(app.applicationContext, AdsActivity::class.java)
        intent.putExtra("interstitial.ad.unit.extra", app.getString(R.string.ad_unit_id))

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        app.applicationContext.startActivity(intent)
    }

    /**
     * Unlike the other modal methods, this leaves _blockBackPress as it is.
     */
    fun showFreeCoinsModal(visible: Boolean) {
        viewModelScope.launch (Dispatchers.Main){
            _uiState.update {
                it.copy(
                    showFreeCoins = visible,
                    id = UUID.randomUUID()
                )
            }
        }
    }

    /**
     * Writes on the caller's thread with no coroutine or try. The stamp includes the time to the
     * second, unlike the date-only FreeCoinsDate. updateFreeCoinsIntervals also writes this key.
     */
    fun updateFreeCoinsBeginDate() {
        val curDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().time)
        app.configRepository!!.updateInfo(curDate, "FreeCoinsBeginDate")
    }
}
