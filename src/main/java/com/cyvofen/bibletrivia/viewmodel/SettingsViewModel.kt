/*
 * Backs the settings screen with a StateFlow of SettingsUIState and keeps the chosen settings in
 * the app's config repository. Repository reads and writes run on Dispatchers.IO, and most of the
 * resulting state changes are posted back to Dispatchers.Main. It also schedules reminders in two
 * ways: a 24-hour WorkManager job, and alarms set through setNotificationAlarm. Every state update
 * in this class assigns a fresh random id, so each new state differs from the one before even when
 * its other fields are unchanged. Callers should run initialize first so the stored time and audio
 * flag are loaded.
 */
package com.cyvofen.bibletrivia.viewmodel

import android.content.Intent
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.alarm.ExactAlarmBroadcastReceiver
import com.cyvofen.bibletrivia.alarm.ExactAlarmFreeCoinsBroadcastReceiver
import com.cyvofen.bibletrivia.alarm.setNotificationAlarm
import com.cyvofen.bibletrivia.utils.Constants
import com.cyvofen.bibletrivia.viewmodel.stateflow.SettingsUIState
import com.cyvofen.bibletrivia.worker.NotificationWorker

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val app: BibleTriviaApplication
)  : ViewModel(){
    /**
     * Only this class writes the state, and the UI reads it through the read-only uiState.
     */
    private val _uiState = MutableStateFlow(SettingsUIState())
    val uiState: StateFlow<SettingsUIState> get() = _uiState.asStateFlow()

    /**
     * Loads the stored "TimeSelected" and "TextAudios" values. showTextInAudios is true only when
     * the stored text equals "YES" exactly, so "yes" gives false.
     */
    fun initialize(push: Boolean){
        viewModelScope.launch (Dispatchers.IO){
            try{
                val timeSelected = app.configRepository!!.getValue("TimeSelected")
                val activatedVoice = app.configRepository!!.getValue("TextAudios")

                viewModelScope.launch (Dispatchers.Main){
                    _uiState.update { it.copy(
                        id = UUID.randomUUID(),
                        checkPush = push,
                        time = timeSelected.value,
                        showTextInAudios = activatedVoice.value.equals("YES")
                    ) }
                }


            }catch (e: Exception){
                e.printStackTrace()
                // If the read fails, including when the repository is null and !! throws, only the
                // push flag and id are set, and the earlier time and audio values stay.
                viewModelScope.launch (Dispatchers.Main){
                    _uiState.update { it.copy(
                        id = UUID.randomUUID(),
                        checkPush = push
                    ) }
                }
            }
        }
    }

    /**
     * The job repeats every 24 hours and carries the title, message and time as input data. Each
     * call enqueues one more request under the tag "workerPushNotifications", and stopWorker
     * cancels all of them by that tag.
     */
    fun createWorkRequest(message: String,time: String) {
        val data = workDataOf("title" to "Reminder","message" to message,"time" to time)

        val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(24, TimeUnit.HOURS)
            .addTag("workerPushNotifications")
            .setInputData(data)
            .build()

        WorkManager.getInstance(app.applicationContext)
            .enqueue(workRequest)

    }

    /**
     * Cancels every work request tagged "workerPushNotifications" that was enqueued by
     * createWorkRequest.
     */
    fun stopWorker() {
        try {
            WorkManager.getInstance(app.applicationContext)
                .cancelAllWorkByTag("workerPushNotifications")
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * The state changes only after the write returns, so a failed write leaves the displayed time
     * as it was.
     */
    fun updateTimeDB(time: String) {
        viewModelScope.launch (Dispatchers.IO){
            try{
                app.configRepository!!.updateInfo(time,"TimeSelected")

                viewModelScope.launch(Dispatchers.Main){
                    _uiState.update { it.copy(
                        id = UUID.randomUUID(),
                        time = time
                    ) }
                }
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores "YES" or "NO", the same values initialize compares against. The state is updated
     * straight from the IO coroutine, which MutableStateFlow.update allows from any thread.
     */
    fun updateCheckAudio(showText: Boolean) {
        viewModelScope.launch (Dispatchers.IO){
            app.configRepository!!.updateInfo(if( showText ) "YES" else "NO","TextAudios")

            _uiState.update { it.copy(
                id = UUID.randomUUID(),
                showTextInAudios = showText
            ) }

        }
    }

    fun updateCheckPush(push: Boolean) {
        _uiState.update { it.copy(
            id = UUID.randomUUID(),
            checkPush = push
        ) }
    }

    fun showPushPicker(action: Boolean) {
       _uiState.update { it.copy(
           id = UUID.randomUUID(),
           showPicker = action
       ) }
    }

    /**
     * Closes the picker and shows the alarm_ok string resource in a single update.
     */
    fun showHourSetupOK() {
        _uiState.update { it.copy(
            id = UUID.randomUUID(),
            showPicker = false,
            showMessage = true,
            message = app.resources.getString(R.string.alarm_ok)
        ) }
    }

    fun closeModals() {
        _uiState.update { it.copy(
            id = UUID.randomUUID(),
            showPicker = false,
            showMessage = false
        ) }
    }

    /**
     * Writes any value under the key given in config, without touching the UI state.
     */
    fun changeConfigValue(value: String,config: String) {
        viewModelScope.launch (Dispatchers.IO){
           app.configRepository!!.updateInfo(value,config)
       }
    }


    /**
     * Suspends the caller until the IO read finishes, then returns the stored text unchanged.
     */
    suspend fun alarmSetting() : String{
        return viewModelScope.async (Dispatchers.IO){
            app.configRepository!!.getValue("wait_alarm_setting").value
        }.await()
    }

    fun showAlarmPermissionModal() {
        _uiState.update { it.copy(
            id = UUID.randomUUID(),
            showAlarmPermissionModal = true
        ) }
    }

    fun closeAlarmPermisionModal() {
        _uiState.update { it.copy(
            id = UUID.randomUUID(),
            showAlarmPermissionModal = false,
        ) }
    }

    fun changeAlarmPermission(action: Boolean) {
        _uiState.update { it.copy(
            id = UUID.randomUUID(),
            showAlarmPermission = action
        ) }
    }

    /**
     * Schedules the daily alarm from the stored time, using only the text before the first colon
     * as the hour.
     */
    fun createAlarm() {
        viewModelScope.launch (Dispatchers.IO){
            try{
                val configTime = app.configRepository!!.getValue("TimeSelected")
                val split_time = configTime.value.split(":")

                // With "08:30" stored, the hour passed is 8 and the minutes are dropped. A
                // non-numeric hour throws NumberFormatException, which the catch below prints.
                setNotificationAlarm(app.applicationContext,
                    Constants.ALARM_ID,
                    split_time[0].toInt(),
                    Intent(app.applicationContext,
                        ExactAlarmBroadcastReceiver::class.java)){ isOk ->
                    if(!isOk){
                        // The callback reports whether the alarm could be set, and isOk is false
                        // when permission is missing.
                        Log.e("ALARM","Alarm doesnt permissions")
                    }else{
                        Log.e("ALARM","Alarm was created")
                    }
                }

            }catch(e: java.lang.Exception){
                e.printStackTrace()
            }
        }
    }

    fun setAlarmFreeCoins() {
        viewModelScope.launch (Dispatchers.IO){
            try{
                // Schedule the free coins alarm six hours from now
                val calendar = Calendar.getInstance()
                // Adding hours rolls over into the next day when needed.
                calendar.add(Calendar.HOUR,6)
                // Only the hour of day is passed on, so at 21:40 the alarm hour becomes 3, and the
                // minutes are dropped.
                setNotificationAlarm(app.applicationContext,
                    Constants.ALARM_ID_FREE_COINS,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    Intent(app.applicationContext,
                        ExactAlarmFreeCoinsBroadcastReceiver::class.java)){ isOk ->
                    if(!isOk){
                        Log.e("ALARM","Alarm doesnt permissions")
                    }else{
                        Log.e("ALARM","Alarm was created")
                    }
                }

            }catch(e: java.lang.Exception){
                e.printStackTrace()
            }
        }
    }


}
