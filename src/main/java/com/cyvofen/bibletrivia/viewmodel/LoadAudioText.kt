/*
 * Fills the audio clue text in the UI state, either from the given text or by downloading a text
 * file for the current question and answer. A non-empty argument is shown at once. An empty one
 * first checks the connection, sets the loading flag, builds the file name from the padded
 * question id and the uppercased answer, and hands it to Networking.downloadText. The callback
 * writes the result or an error message only while the same question is still in the state.
 * Without a connection, the error text is set straight away.
 */
package com.cyvofen.bibletrivia.viewmodel

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Networking
import com.cyvofen.bibletrivia.viewmodel.stateflow.GameConfigUIState
import kotlinx.coroutines.flow.update
import java.util.UUID

internal suspend fun GameConfigViewModel.loadAudioText(text: String) {
    val model = this
    // Non-empty text is shown as it is, with no connection check or download.
    if (text.length > 0) {
        model._uiState.update { currentState ->
            currentState.copy(
                UUID.randomUUID(),
                showAudioText = true,
                audioText = text
            )
        }
    } else {
        if (model.checkInternetConnection(false)) {
            // Hides and clears the text, raises the loading flag and resets any earlier error
            // before the download starts.
            model._uiState.update { currentState ->
                currentState.copy(
                    UUID.randomUUID(),
                    showAudioText = false,
                    showAudioTextLoading = true,
                    showAudioTextError = false,
                    audioText = ""
                )
            }
            val networking = Networking()
            val url = model.app.resources.getString(R.string.text_url)
            // Question ids are zero-padded to three digits in the file name
            val paddedId: Any
            // For example, id 7 gives "007" and 42 gives "042", while 123 stays the number 123,
            // which prints the same in the file name.
            if (model._uiState.value.idQuestion < 10) {
                paddedId = "00${model._uiState.value.idQuestion}"
            } else {
                paddedId = if (10 <= model._uiState.value.idQuestion) {
                    if (model._uiState.value.idQuestion < 100) {
                        "0${model._uiState.value.idQuestion}"
                    } else {
                        model._uiState.value.idQuestion
                    }
                } else {
                    model._uiState.value.idQuestion
                }
            }
            // Captured before the download so the callback can tell whether another question has
            // replaced this one in the meantime.
            val idQuestion = model._uiState.value.idQuestion
            // With id 7 and answer "abc", the requested name is quizSound_007_ABC.txt.
            networking.downloadText(
                url,
                "quizSound_${paddedId}_${model._uiState.value.answer.uppercase()}.txt"
            ) { downloaded: String ->
                if (downloaded.length > 0) {
                    // A non-empty result is saved as the title of the question it was requested
                    // for. loadCurrentQuestion shows a non-empty title directly, so the file is
                    // not fetched again. It is shown only while that question is still on screen.
                    // If questionRepository is null, nothing is saved.
                    model.app.questionRepository?.updateTitle(downloaded, idQuestion)
                    // A compareAndSet loop is used instead of update so the write can be skipped
                    // when the question has changed. It retries only if another write lands
                    // between the read and the set.
                    while (true) {
                        var value: GameConfigUIState = model._uiState.value
                        if (value.idQuestion != idQuestion) break
                        var updateAudioText: GameConfigUIState =
                            value.copy(
                                UUID.randomUUID(),
                                showAudioText = true,
                                showAudioTextLoading = false,
                                audioText = downloaded
                            )
                        if (model._uiState.compareAndSet(value, updateAudioText))
                            break
                    }
                } else {
                    // An empty download result is handled like a missing connection, with the same
                    // message and the error flag set, while its question is still on screen.
                    while (true) {
                        var value: GameConfigUIState = model._uiState.value
                        if (value.idQuestion != idQuestion) break
                        var updateInternetError: GameConfigUIState =
                            value.copy(
                                UUID.randomUUID(),
                                showAudioText = true,
                                showAudioTextLoading = false,
                                showAudioTextError = true,
                                audioText = model.app.resources.getString(R.string.internet_required_text_download)
                            )
                        if (model._uiState.compareAndSet(value, updateInternetError))
                            break
                    }
                }
            }
        } else {
            // Without a connection, the error message is shown at once and nothing is downloaded.
            model._uiState.update { currentState ->
                currentState.copy(
                    UUID.randomUUID(),
                    showAudioText = true,
                    showAudioTextLoading = false,
                    showAudioTextError = true,
                    audioText = model.app.resources.getString(R.string.internet_required_text_download)
                )
            }
        }
    }
}
