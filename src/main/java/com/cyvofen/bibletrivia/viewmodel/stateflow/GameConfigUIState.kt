/*
 * Holds one snapshot of a trivia game screen's state: a coin count kept as text, show flags for
 * dialogs and audio-text loading, the current question's fields, and its options and answer
 * fields.
 */
package com.cyvofen.bibletrivia.viewmodel.stateflow

import com.cyvofen.bibletrivia.room.models.Answer
import com.cyvofen.bibletrivia.room.models.Option
import java.util.ArrayList
import java.util.UUID

/**
 * Each construction draws a new random id, so two states with identical fields still differ under
 * the generated equals unless the id is passed in. copy() keeps the id and shares the same two
 * ArrayList instances.
 */
data class GameConfigUIState(
    var id: UUID = UUID.randomUUID(),
    var coins: String = "0",
    var isDownloadingAudio: Boolean = false,
    var showSuccessBuying: Boolean = false,
    var showSuccessAnswer: Boolean = false,
    var showCoins: Boolean = false,
    var showMessage: Boolean = false,
    var showYesNo: Boolean = false,
    var showReference: Boolean = false,
    var showHelp: Boolean = false,
    var showAudioText: Boolean = false,
    var showAudioTextLoading: Boolean = false,
    var showAudioTextError: Boolean = false,
    var helpCategory: String = "",
    var shake: Boolean = false,
    var message: String = "",
    var messageTitle: String = "",
    var title: String = "",
    var audioText: String = "",
    var idQuestion: Int = 0,
    var category: String = "",
    var hint: String = "",
    var answer: String = "",
    var image: String = "",
    var audio: String = "",
    var reference: String = "",
    var link: String = "",
    val fileSize: Long? = 0L,
    var playAudio: Boolean = false,
    var options: ArrayList<Option> = arrayListOf(),
    var answerFields: ArrayList<Answer> = arrayListOf()
)
