/*
 * Reacts to WorkManager status updates for a single download by clearing the WK_Download_Single
 * value stored under Worker and showing a message through messageModal. Success shows the
 * download-complete message. Blocked, cancelled and failed states each clear the value and show
 * the same worker error message, all titled with the app name. Null updates and the enqueued and
 * running states change nothing.
 */
package com.cyvofen.bibletrivia.viewmodel

import android.util.Log
import androidx.work.WorkInfo
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.GeneralMethods
import kotlinx.coroutines.flow.FlowCollector

internal class WorkInfoCollector(private val model: GameConfigViewModel) : FlowCollector<WorkInfo?> {
    override suspend fun emit(workInfo: WorkInfo?) {
        // A null WorkInfo is skipped without clearing the stored value.
        if (workInfo != null) {
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    GeneralMethods.deleteSharedValue(
                        "Worker",
                        "WK_Download_Single",
                        model.app.applicationContext
                    )
                    var message: String =
                        model.app.resources.getString(R.string.audio_success_download)
                    var title: String = model.app.resources.getString(R.string.app_name)
                    model.messageModal(message, title)
                }

                // Blocked is handled exactly like cancelled and failed.
                WorkInfo.State.BLOCKED -> {
                    GeneralMethods.deleteSharedValue(
                        "Worker",
                        "WK_Download_Single",
                        model.app.applicationContext
                    )
                    var message: String =
                        model.app.resources.getString(R.string.error_worker)
                    var title: String = model.app.resources.getString(R.string.app_name)
                    model.messageModal(message, title)
                }

                WorkInfo.State.CANCELLED -> {
                    GeneralMethods.deleteSharedValue(
                        "Worker",
                        "WK_Download_Single",
                        model.app.applicationContext
                    )
                    var message: String =
                        model.app.resources.getString(R.string.error_worker)
                    var title: String = model.app.resources.getString(R.string.app_name)
                    model.messageModal(message, title)
                }

                // Enqueued and running leave the stored value in place, so it is removed only once
                // the work reaches success, failure, cancellation or blocked.
                WorkInfo.State.ENQUEUED -> {}
                WorkInfo.State.FAILED -> {
                    GeneralMethods.deleteSharedValue(
                        "Worker",
                        "WK_Download_Single",
                        model.app.applicationContext
                    )
                    // Logs with an empty tag before showing the same error as the other failure
                    // states.
                    Log.d("", "No Internet Connection")
                    var message: String =
                        model.app.resources.getString(R.string.error_worker)
                    var title: String = model.app.resources.getString(R.string.app_name)
                    model.messageModal(message, title)
                }

                WorkInfo.State.RUNNING -> {}
            }
        }
    }
}
