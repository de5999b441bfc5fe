/*
 * Reacts to WorkInfo updates from a flow by closing the title screen's download modal once the
 * work reaches SUCCEEDED or FAILED; null updates and other states change nothing.
 */
package com.cyvofen.bibletrivia.ui.fragment

import android.util.Log
import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector

internal class WorkInfoCollector(private val fragment: TriviaTitleFragment) : FlowCollector<WorkInfo?> {
	override suspend fun emit(value: WorkInfo?) {
		if (value != null) {
			when (value.state) {
				WorkInfo.State.SUCCEEDED -> {
					fragment.titleViewModel.downloadModal(false)
				}
				// These states leave the modal as it is.
				WorkInfo.State.CANCELLED,
				WorkInfo.State.BLOCKED,
				WorkInfo.State.RUNNING,
				WorkInfo.State.ENQUEUED -> {
				}
				// Failure closes the download modal just as success does; only the log line differs.
				WorkInfo.State.FAILED -> {
					fragment.titleViewModel.downloadModal(false)
					Log.d("", "No Internet Connection")
				}
			}
		}
	}
}
