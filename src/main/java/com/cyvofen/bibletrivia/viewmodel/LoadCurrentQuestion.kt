/*
 * Builds the UI state for the question whose id is stored under the CurrentQuestion config key. It
 * reads that question and prepares shuffled letter tiles and empty answer slots, unless the state
 * already holds them, then writes all question fields in one update. A second update sets the
 * audio text fields. Audio Clue questions show a stored title or pass an empty one to
 * getAudioText, and other categories clear the fields. The !! operators and the cast throw if a
 * repository, the question or a required field is missing.
 */
package com.cyvofen.bibletrivia.viewmodel

import com.cyvofen.bibletrivia.room.models.Answer
import com.cyvofen.bibletrivia.room.models.GameConfig
import com.cyvofen.bibletrivia.room.models.Option
import com.cyvofen.bibletrivia.room.models.Question
import com.cyvofen.bibletrivia.room.repository.GameConfigRepository
import com.cyvofen.bibletrivia.utils.GeneralMethods
import kotlinx.coroutines.flow.update
import java.util.Locale
import java.util.UUID

internal suspend fun GameConfigViewModel.loadCurrentQuestion() {
    val model = this
    var configRepository: GameConfigRepository = model.app.configRepository!!
    val gameConfig: GameConfig =
        configRepository.getValue("CurrentQuestion")
    var question: Question =
        model.app.questionRepository!!
            .getQuestion(Integer.parseInt(gameConfig.value)) as Question
    configRepository.getValue("TextAudios")
    // The answer letters are padded with random letters to 14 tiles and shuffled
    val letters: String = question.answer!!.uppercase(Locale.getDefault()) +
        GeneralMethods.getRandomString(14 - question.answer!!.length.toLong())
    var arrayOfString: Array<String> =
        Array(letters.length) { i -> letters[i].toString() }
            .let { letterArray ->
                var mutableList: MutableList<String> = letterArray.toMutableList()
                mutableList.shuffle()
                mutableList.toTypedArray()
            }
    var showReference: Boolean = model._uiState.value.showReference

    var listStateOption: ArrayList<Option> = ArrayList()
    // Existing tiles are reused, so a reload keeps selections and removals, and the freshly
    // shuffled letters go unused.
    if (model._uiState.value.options.isEmpty()) {
        var index: Int = 0
        for (item in arrayOfString) {
            // Each tile records its index in the shuffled order and starts unselected, not removed
            // and with positionInAnswer -1.
            val listStateOptionItem = Option(
                option = item,
                selected = false,
                position = index++,
                removed = false,
                positionInAnswer = -1
            )
            listStateOption.add(listStateOptionItem)
        }
    } else {
        listStateOption = model._uiState.value.options
    }

    var listStateAnswer: ArrayList<Answer> = ArrayList()
    // Adds one empty, unlocked slot per answer letter, so a five-letter answer yields slots 0 to
    // 4, each with optionPosition -1.
    if (model._uiState.value.answerFields.isEmpty()) {
        var answerLength: Int = question.answer!!.length
        for (count in 0 until answerLength) {
            val listStateAnswerItem = Answer(
                option = "",
                lock = false,
                position = count,
                optionPosition = -1
            )
            listStateAnswer.add(listStateAnswerItem)
        }
    } else {
        listStateAnswer = model._uiState.value.answerFields
    }
    // showReference is carried over from the state read before this update.
    model._uiState.update { currentState ->
        currentState.copy(
            UUID.randomUUID(),
            showReference = showReference,
            idQuestion = Integer.parseInt(gameConfig.value),
            category = question.category!!,
            title = question.title!!,
            answer = question.answer!!,
            image = question.image!!,
            audio = question.sound!!,
            reference = question.reference!!,
            link = question.webLink!!,
            fileSize = question.size,
            options = listStateOption,
            answerFields = listStateAnswer
        )
    }
    if (question.category == "Audio Clue") {
        // Only an empty title goes to getAudioText. A non-empty title is shown directly, with the
        // loading and error flags off.
        if (question.title == "") {
            model.getAudioText(question.title!!)
        } else {
            model._uiState.update { currentState ->
                currentState.copy(
                    UUID.randomUUID(),
                    showAudioText = true,
                    showAudioTextLoading = false,
                    showAudioTextError = false,
                    audioText = question.title!!
                )
            }
        }
    } else {
        // Any other category clears every audio text flag and empties the text.
        model._uiState.update { currentState ->
            currentState.copy(
                UUID.randomUUID(),
                showAudioText = false,
                showAudioTextLoading = false,
                showAudioTextError = false,
                audioText = ""
            )
        }
    }
}
