package com.cyvofen.bibletrivia.viewmodel

import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.Networking
import com.cyvofen.bibletrivia.viewmodel.stateflow.GameConfigUIState
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

/**
 * A non-empty text is shown directly. An empty text starts a download when online. When offline,
 * the "internet required" message is shown in place of the text and the error flag is set.
 */
internal suspend fun GameConfigViewModel.loadAudioText(text: String) {
    val model = this
    if (text.length > 0) {
        var _uiState: MutableStateFlow<GameConfigUIState> = model._uiState
        // Each update retries compareAndSet until no other writer changed the state between the
        // read and the write, so fields set elsewhere are not lost. A fresh UUID makes every
        // update a distinct state value.
        while (true) {
            var value: GameConfigUIState = _uiState.value
            var state: GameConfigUIState = value
            val uuid: UUID = UUID.randomUUID()
            val updateIsLoadingAudio = state.copy(
                uuid,
                showAudioText = true,
                audioText = text
            )
            if (_uiState.compareAndSet(value, updateIsLoadingAudio))
                break
        }
    } else {
        if (model.checkInternetConnection(false)) {
            var _uiState: MutableStateFlow<GameConfigUIState> = model._uiState
            while (true) {
                var value: GameConfigUIState = _uiState.value
                var state: GameConfigUIState = value
                var uuid: UUID = UUID.randomUUID()
                // Marks loading and clears the old text and error before the request starts.
                var updateIsLoadingAudio: GameConfigUIState =
                    state.copy(
                        uuid,
                        showAudioText = false,
                        showAudioTextLoading = true,
                        showAudioTextError = false,
                        audioText = ""
                    )
                if (_uiState.compareAndSet(value, updateIsLoadingAudio))
                    break
            }
            val networking = Networking()
            val url = model.app.getResources().getString(R.string.text_url)
            // Question ids are zero-padded to three digits in the file name
            val str: Any
            // Example: idQuestion 7 gives "007", 42 gives "042" and 123 stays 123. With answer
            // "abc" the file becomes "quizSound_042_ABC.txt".
            if (model._uiState.value.idQuestion < 10) {
                str = "00${model._uiState.value.idQuestion}"
            } else {
                str = if (10 <= model._uiState.value.idQuestion) {
                    if (model._uiState.value.idQuestion < 100) {
                        "0${model._uiState.value.idQuestion}"
                    } else {
                        model._uiState.value.idQuestion
                    }
                } else {
                    model._uiState.value.idQuestion
                }
            }
            // Kotlin's uppercase() is locale-invariant, so the file name does not change with the
            // device language.
            var upperCase: String = model._uiState.value.answer.uppercase()
            val idQuestion = model._uiState.value.idQuestion
            networking.downloadText(
                url,
                "quizSound_${str}_${upperCase}.txt"
            ) { downloaded: String ->
                if (downloaded.length > 0) {
                    // A non-empty result is saved as the title of the question it was requested
                    // for. loadCurrentQuestion shows a non-empty title directly, so the file is
                    // not fetched again. It is shown only while that question is still on screen.
                    // If questionRepository is null, nothing is saved.
                    model.app.questionRepository?.updateTitle(downloaded, idQuestion)
                    var uiState: MutableStateFlow<GameConfigUIState> = model._uiState
                    while (true) {
                        var value: GameConfigUIState = uiState.value
                        if (value.idQuestion != idQuestion) break
                        var state: GameConfigUIState = value
                        var uuid: UUID = UUID.randomUUID()
                        var updateAudioText: GameConfigUIState =
                            state.copy(
                                uuid,
                                showAudioText = true,
                                showAudioTextLoading = false,
                                audioText = downloaded
                            )
                        if (uiState.compareAndSet(value, updateAudioText))
                            break
                    }
                } else {
                    // An empty download result is handled like a missing connection, with the same
                    // message and the error flag set, while its question is still on screen.
                    var uiState: MutableStateFlow<GameConfigUIState> = model._uiState
                    while (true) {
                        var value: GameConfigUIState = uiState.value
                        if (value.idQuestion != idQuestion) break
                        var state: GameConfigUIState = value
                        var uuid: UUID = UUID.randomUUID()
                        var message: String =
                            model.app.getResources().getString(R.string.internet_required_text_download)
                        var updateInternetError: GameConfigUIState =
                            state.copy(
                                uuid,
                                showAudioText = true,
                                showAudioTextLoading = false,
                                showAudioTextError = true,
                                audioText = message
                            )
                        if (uiState.compareAndSet(value, updateInternetError))
                            break
                    }
                }
            }
        } else {
            // No request is made here.
            var _uiState: MutableStateFlow<GameConfigUIState> = model._uiState
            while (true) {
                var value: GameConfigUIState = _uiState.value
                var state: GameConfigUIState = value
                var uuid: UUID = UUID.randomUUID()
                var message: String =
                    model.app.getResources().getString(R.string.internet_required_text_download)
                var updateInternetError: GameConfigUIState =
                    state.copy(
                        uuid,
                        showAudioText = true,
                        showAudioTextLoading = false,
                        showAudioTextError = true,
                        audioText = message
                    )
                if (_uiState.compareAndSet(value, updateInternetError))
                    break
            }
        }
    }
}
