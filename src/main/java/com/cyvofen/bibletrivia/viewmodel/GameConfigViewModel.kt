/*
 * Runs one trivia game screen. It keeps a GameConfigUIState in a StateFlow, and each user action
 * (placing or clearing letters, buying hints, playing the audio clue, opening modals) changes the
 * answer fields, options or flags, then publishes a copy of the state with a fresh id. The coin
 * balance is stored in the config repository under "Coins". initialize must run first: it binds
 * the lateinit LiveData and copies the stored balance into uiState, while hint purchases write new
 * balances through takeCoins and correct answers through setupForNextQuestion. nextQuestion loads
 * the next question and builds fourteen shuffled letter options plus one empty field per answer
 * letter. Audio clues play through one long-lived MediaPlayer; when the file is missing locally, a
 * WorkManager job downloads it and a WorkInfoCollector follows that job.
 */
package com.cyvofen.bibletrivia.viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.room.models.Answer
import com.cyvofen.bibletrivia.room.models.GameConfig
import com.cyvofen.bibletrivia.room.models.Option
import com.cyvofen.bibletrivia.room.models.Question
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.viewmodel.stateflow.GameConfigUIState
import com.cyvofen.bibletrivia.worker.DownloadAudioWorker
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Gets its repositories, resources and application context from app. The repositories are reached
 * with !!, so they must be set before any method that uses them runs.
 */
class GameConfigViewModel(internal val app: BibleTriviaApplication) : ViewModel(){

    /**
     * The hint player is reused for every play. Its completion listener and stopAudio both reset
     * it to idle, so playAudioHint can call setDataSource again. onCleared releases it.
     */
    private var player: MediaPlayer = MediaPlayer()
    /**
     * The stored "Coins" value as LiveData. It is lateinit, so reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var coinsDB: LiveData<String>

    /**
     * The stored "ShowBuyingSuccessful" value, bound in initialize in the same way as coinsDB.
     */
    private lateinit var showBuying: LiveData<String>
    /**
     * Internal, so other code in the module can push updates. Every update sets id to a new random
     * UUID, so the new state is never equal to the old one, even when the option and answer lists
     * were only changed in place.
     */
    internal val _uiState = MutableStateFlow(GameConfigUIState())
    val uiState: StateFlow<GameConfigUIState> get() = _uiState.asStateFlow()

    /**
     * Set with .value, which LiveData allows only on the main thread. For this reason most writers
     * first launch on Dispatchers.Main, while helpModal and downloadAudio must themselves be
     * called from the main thread.
     */
    private val _blockBackPress = MutableLiveData<Boolean>()
    val blockBackPress: LiveData<Boolean> get() = _blockBackPress

    /**
     * Must be called once, on the main thread, before the other methods. It binds the LiveData,
     * starts the balance sync and installs the player listeners.
     */
    fun initialize() {
        // Throws NullPointerException if the repository or the returned LiveData is null.
        coinsDB = app.configRepository!!.getConfigLiveData("Coins")!!
        showBuying =
            app.configRepository!!.getConfigLiveData("ShowBuyingSuccessful")!!

        _blockBackPress.value = false

        // The Default coroutine only launches two children in viewModelScope. Both are cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            viewModelScope.launch(Dispatchers.Main) {
                // Collecting the LiveData as a flow on Main copies every stored balance change
                // into uiState.coins for as long as the scope lives.
                coinsDB.asFlow().collect { coins ->
                    _uiState.update { currentState ->
                        currentState.copy(
                            id = UUID.randomUUID(),
                            coins = coins
                        )
                    }
                }
            }

            // Reads the stored balance once on IO, so uiState gets a value without waiting for the
            // LiveData to deliver its first emission.
            viewModelScope.launch(Dispatchers.IO) {
                val actualCoins: GameConfig = app.configRepository!!.getValue("Coins")

                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        coins = actualCoins.value
                    )
                }
            }
        }

        // After the clue finishes, reset returns the player to idle so a new data source can be
        // set, and playAudio is cleared.
        player.setOnCompletionListener { mediaPlayer ->
            mediaPlayer.reset()
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    playAudio = false
                )
            }
        }

        // prepareAsync returns at once, and playback starts only here, once preparation ends, for
        // both a local file and a streamed URL.
        player.setOnPreparedListener {
            it.start()
        }
    }

    /**
     * Returns the LiveData bound in initialize; calling it earlier throws.
     */
    fun getActualCoins(): LiveData<String> {
        return coinsDB
    }

    fun getShowBuying(): LiveData<String> {
        return showBuying
    }

    /**
     * Undoes one placed letter: the option it came from becomes free again and the field empties.
     * The answer must hold a placed option, because with optionPosition -1 the options lookup
     * throws IndexOutOfBoundsException. The lists are changed in place and then republished.
     */
    fun dismarkAnswer(answer: Answer) {
        val answerFields = uiState.value.answerFields
        val options = uiState.value.options

        options[answer.optionPosition].selected = false

        answerFields[answer.position].option = ""
        answerFields[answer.position].optionPosition = -1

        playAudioAsset("button-click")

        // Clearing shake stops a wrong-answer shake from being shown again with this update.
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                shake = false,
                options = options,
                answerFields = answerFields
            )
        }
    }

    /**
     * Puts the chosen letter into the first empty field and, once every field is filled, judges
     * the answer. Example with answer "RUTH": when R, U and T are placed and H is selected, "RUTH"
     * matches, so the correct sound plays, the hint audio stops and 3 coins are added. A selected
     * "A" instead gives "RUTA", which sets shake. If no field is empty, only shake is cleared.
     */
    fun selectOption(optionSelected: Option) {
        val answerFields = _uiState.value.answerFields
        val options = _uiState.value.options
        var correctAnswer: Boolean
        var wrongAnswer: Boolean

        for ((i, answerField) in answerFields.withIndex()) {
            if (answerField.option.isEmpty()) {
                correctAnswer = false
                wrongAnswer = false

                answerFields[i].option = optionSelected.option
                answerFields[i].optionPosition = optionSelected.position

                // Marks the option as used. useCoins, verifyAvailableOptions and cleanSelectedChar
                // all act on this flag.
                options[optionSelected.position].selected = true

                playAudioAsset("button-click")

                val userAnswer: String = getAnswerFromArray(answerFields)

                // Each option is one letter and empty fields add nothing, so the lengths match
                // only when every field is filled.
                if (userAnswer.length == _uiState.value.answer.length) {
                    if (userAnswer.uppercase() == _uiState.value.answer.uppercase()) {
                        correctAnswer = true
                        wrongAnswer = false

                        playAudioAsset("answer-correct")
                        // Stops the hint clip and adds the reward. The next question itself is
                        // loaded only through nextQuestion.
                        stopAudio()
                        setupForNextQuestion()
                    } else {
                        correctAnswer = false
                        wrongAnswer = true

                        playAudioAsset("answer-wrong")
                    }
                } else {
                    correctAnswer = false
                    wrongAnswer = false
                }

                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        options = options,
                        answerFields = answerFields,
                        showSuccessAnswer = correctAnswer,
                        shake = wrongAnswer
                    )
                }

                // Returning after the first empty field means one selection fills exactly one
                // field.
                return
            }
        }

        // Reached only when every field already holds a letter.
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                shake = false
            )
        }
    }

    /**
     * Returns true when the reference hint must not be offered, because there is no reference or
     * it is already shown, after showing a message. False lets the caller go on. This is the
     * opposite sense from coinsVerification.
     */
    fun referenceVerification(): Boolean {
        return when {
            _uiState.value.reference.isEmpty() -> {
                val mes = app.resources.getString(R.string.no_reference)
                val tit = app.resources.getString(R.string.app_name)

                messageModal(mes, tit)

                true
            }

            _uiState.value.showReference -> {
                val mes = app.resources.getString(R.string.reference_opened)
                val tit = app.resources.getString(R.string.app_name)

                messageModal(mes, tit)

                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Returns false, with a message, when the balance is below the price of the hint: 60 for
     * letter, 90 for remove, 20 for reference, the same amounts useCoins takes. Any other type
     * returns true. coins must be a decimal integer string, or parseInt throws
     * NumberFormatException. Example: with "75", letter passes and remove fails.
     */
    fun coinsVerification(type: String): Boolean {
        when (type) {
            "letter" -> {
                if (Integer.parseInt(_uiState.value.coins) < 60) {
                    val mes = app.resources.getString(R.string.no_enough_coins)
                    val tit = app.resources.getString(R.string.app_name)

                    messageModal(mes, tit)

                    return false
                }
            }

            "remove" -> {
                if (Integer.parseInt(_uiState.value.coins) < 90) {
                    val mes = app.resources.getString(R.string.no_enough_coins)
                    val tit = app.resources.getString(R.string.app_name)

                    messageModal(mes, tit)

                    return false
                }
            }

            "reference" -> {
                if (Integer.parseInt(_uiState.value.coins) < 20) {
                    val mes = app.resources.getString(R.string.no_enough_coins)
                    val tit = app.resources.getString(R.string.app_name)

                    messageModal(mes, tit)

                    return false
                }
            }
        }

        return true
    }

    /**
     * Applies the same filter as the remove branch of useCoins, so a caller can refuse the
     * purchase before any coins are taken. With answer "NOAH", an unselected "A" is not counted
     * but an unselected "K" is.
     */
    fun verifyAvailableOptions(): Boolean {
        val options = _uiState.value.options
        val optionsAvailable: ArrayList<Option> = ArrayList()

        for (option in options) {
            // Letters that appear anywhere in the answer, in any case, are never offered for
            // removal
            val isInAnswer =
                _uiState.value.answer.contains(option.option, ignoreCase = true)
            if (!isInAnswer && !option.selected) {
                optionsAvailable.add(option)
            }
        }

        return if (optionsAvailable.isNotEmpty()) {
            true
        } else {
            val mes = app.resources.getString(R.string.no_more_options)
            val tit = app.resources.getString(R.string.app_name)

            messageModal(mes, tit)

            false
        }
    }

    /**
     * Applies the hint chosen in helpModal. The balance is not checked again here, so callers are
     * expected to have run coinsVerification, and verifyAvailableOptions for remove, beforehand.
     */
    fun useCoins() {
        val helpCategory = _uiState.value.helpCategory

        when (helpCategory) {
            "letter" -> {
                val answerFields = _uiState.value.answerFields
                val options = _uiState.value.options
                val correctAnswer: Boolean
                var placed = false

                // A snapshot taken before any placement. Only free letters can be handed out as
                // the hint.
                val optionsNotSelected = options.filter { !it.selected }

                // Only the first empty field is considered
                LOOP@ for ((i, answerField) in answerFields.withIndex()) {
                    if (answerField.option.isEmpty()) {
                        // Upper-cased like the options, which nextQuestion upper-cases.
                        val rightLetter = _uiState.value.answer[i].toString().uppercase()

                        // If no free option matches the right letter, the field stays empty and
                        // nothing is charged below.
                        for (option in optionsNotSelected) {
                            if (option.option == rightLetter) {
                                answerFields[i].option = rightLetter
                                answerFields[i].optionPosition = option.position
                                // A locked field is kept by cleanSelectedChar, so a purchased
                                // letter survives a clear.
                                answerFields[i].lock = true
                                options[option.position].selected = true
                                placed = true

                                break
                            }
                        }

                        break@LOOP
                    }
                }

                // The hint may have filled the last field, so the answer is judged just as
                // selectOption judges it.
                val userAnswer = getAnswerFromArray(answerFields)

                correctAnswer =
                    if (userAnswer.length == uiState.value.answer.length) {
                        // Compared ignoring case, as selectOption does.
                        if (userAnswer.uppercase() == uiState.value.answer.uppercase()) {
                            playAudioAsset("answer-correct")

                            true
                        } else {
                            playAudioAsset("answer-wrong")

                            false
                        }
                    } else {
                        false
                    }

                // Letter hint cost, which must match the 60 checked in coinsVerification, taken
                // only when a letter was placed. Example: a balance of "150" becomes "90", both
                // saved and shown.
                val coins = (Integer.parseInt(_uiState.value.coins) - if (placed) 60 else 0).toString()

                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        options = options,
                        answerFields = answerFields,
                        coins = coins,
                        showSuccessAnswer = correctAnswer,
                        showHelp = false
                    )
                }

                // One write of the balance: a solved answer's reward is added to the charged
                // coins now in uiState, so the charge and the reward cannot overwrite each other.
                if (correctAnswer) setupForNextQuestion() else if (placed) takeCoins(coins)
            }

            "remove" -> {
                val options = _uiState.value.options
                val optionsAvailable: ArrayList<Option> = ArrayList()

                for (option in options) {
                    // Letters that appear anywhere in the answer, in any case, are never offered
                    // for removal
                    val isInAnswer =
                        _uiState.value.answer.contains(option.option, ignoreCase = true)
                    if (!isInAnswer && !option.selected) {
                        optionsAvailable.add(option)
                    }
                }

                if (optionsAvailable.isNotEmpty()) {
                    // When three or fewer letters qualify, all of them are removed.
                    if (optionsAvailable.size <= 3) {
                        for (i in optionsAvailable.indices) {
                            options[optionsAvailable[i].position].selected = true
                            // The removed flag keeps the option selected when cleanSelectedChar
                            // frees the other options.
                            options[optionsAvailable[i].position].removed = true
                        }
                    } else {
                        // Otherwise four random picks are made, each index drawn from 0 to size
                        // minus 1 of the candidate list.
                        repeat(4) {
                            val index =
                                if (optionsAvailable.isNotEmpty()) {
                                    Random.nextInt(0, optionsAvailable.size)
                                } else {
                                    -1
                                }

                            if (index != -1) {
                                options[optionsAvailable[index].position].selected = true
                                options[optionsAvailable[index].position].removed = true
                            }
                        }
                    }

                    // The remove hint costs 90. Example: "200" becomes "110", stored through
                    // takeCoins and shown at once.
                    val coins = (Integer.parseInt(_uiState.value.coins) - 90).toString()

                    takeCoins(coins)

                    _uiState.update { currentState ->
                        currentState.copy(
                            id = UUID.randomUUID(),
                            options = options,
                            coins = coins,
                            showHelp = false
                        )
                    }
                } else {
                    // The message is shown here by setting state directly, so blockBackPress is
                    // not changed on this path.
                    val mes = app.resources.getString(R.string.no_more_options)
                    val tit = app.resources.getString(R.string.app_name)

                    _uiState.update { currentState ->
                        currentState.copy(
                            id = UUID.randomUUID(),
                            showMessage = true,
                            showHelp = false,
                            message = mes,
                            messageTitle = tit
                        )
                    }
                }
            }

            "reference" -> {
                // The reference costs 20. Example: "50" becomes "30". Setting showReference makes
                // later referenceVerification calls return true.
                val coins = (Integer.parseInt(_uiState.value.coins) - 20).toString()

                takeCoins(coins)

                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        coins = coins,
                        showReference = true,
                        showHelp = false
                    )
                }
            }

            else -> {
                Integer.parseInt(_uiState.value.coins)
            }
        }
    }

    /**
     * Joins the fields in order, and empty fields add nothing. Example: "R", "", "T" gives "RT",
     * length 2.
     */
    private fun getAnswerFromArray(array: ArrayList<Answer>): String {
        var answer = ""

        for (option in array) {
            answer += option.option
        }

        return answer
    }

    /**
     * Empties every unlocked field and frees options that were not removed. Letters bought as
     * hints stay in place. The order matters: all options are first unselected, and then the
     * options held by locked fields are selected again; the reverse order would free those options
     * too.
     */
    fun cleanSelectedChar() {
        val answerFields = uiState.value.answerFields
        val options = uiState.value.options

        for (i in options.indices) {
            if (!options[i].removed) {
                options[i].selected = false
            }
        }

        for (i in answerFields.indices) {
            if (answerFields[i].lock) {
                // A locked field always has a real optionPosition, because useCoins sets it
                // together with lock.
                options[answerFields[i].optionPosition].selected = true
            } else {
                answerFields[i].option = ""
                answerFields[i].optionPosition = -1
            }
        }

        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                shake = false,
                options = options,
                answerFields = answerFields
            )
        }
    }

    /**
     * Each effect gets its own MediaPlayer, released when it completes, so clicks and answer
     * sounds do not interrupt the hint held in player. openFd needs the asset stored
     * uncompressed; otherwise it throws FileNotFoundException, an IOException, and the sound is
     * skipped.
     */
    private fun playAudioAsset(audio: String) {
        try {
            val mAudio = MediaPlayer()
            val descriptor = app.applicationContext.assets.openFd("audios/$audio.wav")

            mAudio.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset,
                descriptor.length
            )
            // For the FileDescriptor overload of setDataSource, the caller owns the descriptor and
            // may close it as soon as the call returns.
            descriptor.close()

            mAudio.isLooping = false
            mAudio.setVolume(1.0f, 1.0f)
            mAudio.prepareAsync()

            mAudio.setOnPreparedListener {
                it.start()
            }
            // Each effect's player is released once its sound has played.
            mAudio.setOnCompletionListener { it.release() }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Launches on Main because it writes LiveData and may be reached from code running off the
     * main thread. It hides every other modal and the download indicator, so only the message is
     * shown.
     */
    internal fun messageModal(message: String, title: String) {
        viewModelScope.launch(Dispatchers.Main) {
            _blockBackPress.value = true
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    isDownloadingAudio = false,
                    showSuccessBuying = false,
                    showCoins = false,
                    showMessage = true,
                    showYesNo = false,
                    showHelp = false,
                    message = message,
                    messageTitle = title
                )
            }
        }
    }

    /**
     * Sets LiveData directly, so it must be called on the main thread. helpCategory later selects
     * the branch that useCoins runs.
     */
    fun helpModal(type: String) {
        _blockBackPress.value = true
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                showHelp = true,
                helpCategory = type
            )
        }
    }

    /**
     * Shows or hides the coins panel without touching blockBackPress.
     */
    fun coinsModal(action: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    showCoins = action
                )
            }
        }
    }

    /**
     * Hides every modal and lets back presses through again.
     */
    fun closeModals() {
        viewModelScope.launch(Dispatchers.Main) {
            _blockBackPress.value = false
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    showSuccessBuying = false,
                    showCoins = false,
                    showMessage = false,
                    showYesNo = false,
                    showHelp = false
                )
            }
        }
    }

    /**
     * Writes an absolute balance, which the caller derives from uiState, not a delta. If the write
     * fails, the stored value is unchanged, so updateCoinsUI shows it again.
     */
    private fun takeCoins(coins: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                app.configRepository!!.updateInfo(coins, "Coins")
            } catch (ex: Exception) {
                ex.printStackTrace()
                // The stored balance is unchanged, so the display goes back to it.
                updateCoinsUI()
            }
        }
    }

    /**
     * Adds a delta to the stored balance rather than to uiState. Example: stored "40" plus 100 is
     * written as "140". The display follows through the coinsDB collector. Errors are only
     * printed.
     */
    fun addCoins(coins: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val actualCoins: GameConfig =
                    app.configRepository!!.getValue("Coins")

                var total = Integer.parseInt(actualCoins.value)
                total += coins

                val newCoins = total.toString()

                app.configRepository!!.updateInfo(newCoins, "Coins")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Writes any config key on IO. Failures are only printed.
     */
    fun updateConfigValue(key: String, value: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                app.configRepository!!.updateInfo(value, key)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * coinsDB.value is null until the LiveData holds a value, and then nothing changes.
     */
    fun updateCoinsUI() {
        viewModelScope.launch(Dispatchers.Main) {
            val coins = coinsDB.value

            if (coins != null) {
                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        coins = coins
                    )
                }
            }
        }
    }

    /**
     * Returns true when GeneralMethods reports room for require. Otherwise it shows a message
     * naming the needed size and returns false. fileSize is in bytes: 3145728 shows "3 MB", and
     * 524288 gives 0 MB so it shows "512 KB". With no fileSize, require itself is shown as KB.
     */
    fun checkAvailableSpace(require : Long): Boolean {
        if (GeneralMethods.checkAvailableSpace(require)) {
            return true
        } else {
            var spaceInKB = require

            if (_uiState.value.fileSize != null) {
                spaceInKB = _uiState.value.fileSize!!/1024
            }

            var mes = app.resources.getString(R.string.no_space_for_files)
            val spaceForMessage = (_uiState.value.fileSize ?: 0L)/1048576

            val spaceShow = if (spaceForMessage <= 0) {
                "$spaceInKB KB"
            } else {
                "$spaceForMessage MB"
            }

            // The resource text holds the placeholder minimumDiskSpace, which is replaced with the
            // size.
            mes = mes.replace("minimumDiskSpace", spaceShow)

            val tit = app.resources.getString(R.string.app_name)

            messageModal(mes, tit)
        }

        return false
    }

    /**
     * Plays filesDir/audios/<audio>.mp3 when it exists. When fileSize is known, it instead asks
     * through showYesNo whether to download. With no size, it asks only if the space check passes;
     * if that check fails (which also shows the no-space message), it streams the clip from
     * audio_url after an internet check. playAudio is set only on the playing paths.
     */
    fun playAudioHint() {
        try {
            val path = app.applicationContext?.filesDir?.absolutePath

            val mAudio = path + "/audios/" + uiState.value.audio + ".mp3"

            if (GeneralMethods.fileExists(mAudio)) {
                // setDataSource needs an idle player. If a clip is already loaded, it throws
                // IllegalStateException, and the final catch prints it.
                player.setDataSource(mAudio)

                player.setVolume(1.0f, 1.0f)
                player.prepareAsync()
            } else {
                if (_uiState.value.fileSize != null) {
                    var mes = app.resources.getString(R.string.dont_exist_file)
                    // Sizes follow the same MB or KB rule as checkAvailableSpace, and the
                    // placeholder FSIZE is replaced.
                    val space = if (_uiState.value.fileSize!!/1048576 <= 0) {
                        "${(_uiState.value.fileSize!!/1024)} KB"
                    } else {
                        "${_uiState.value.fileSize!!/1048576} MB"
                    }
                    mes = mes.replace("FSIZE", space)

                    _uiState.update { currentState ->
                        currentState.copy(
                            id = UUID.randomUUID(),
                            showYesNo = true,
                            message = mes
                        )
                    }

                    return
                } else {
                    val hasSpaceAvailable = checkAvailableSpace(300000L)

                    if (hasSpaceAvailable) {
                        val mes = app.resources.getString(R.string.dont_exist)

                        _uiState.update { currentState ->
                            currentState.copy(
                                id = UUID.randomUUID(),
                                showYesNo = true,
                                message = mes
                            )
                        }

                        return
                    } else {
                        if (!checkInternetConnection(true)) return

                        player.setAudioAttributes(
                            AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                        )

                        // The stream address is the audio_url resource followed by the clue name
                        // and ".mp3".
                        player.setDataSource(app.resources.getString(R.string.audio_url) + uiState.value.audio + ".mp3")
                        player.prepareAsync()
                    }
                }
            }

            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    playAudio = true
                )
            }
        } catch (idae: IllegalArgumentException) {
            idae.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Must be called on the main thread, because it sets LiveData directly. It shows the download
     * indicator, starts a DownloadAudioWorker for the current question, or reuses the one that is
     * running, with a connected network required, and then follows that work's WorkInfo.
     */
    fun downloadAudio() {
        _blockBackPress.value = true
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                isDownloadingAudio = true,
                showYesNo = false
            )
        }

        var workIdSingle: UUID = UUID.randomUUID()
        val workManager = WorkManager.getInstance(app.applicationContext)

        val workCode =
            GeneralMethods.getRunningWorkId(
                "WK_Download_Single",
                app.applicationContext
            )

        // The work id stored under "Worker"/"WK_Download_Single" keeps a second call from
        // enqueueing another download while that work runs; one that ended unseen counts as none.
        if (workCode.isEmpty()) {
            // The worker receives the files directory, the base audio address and the question id
            // as input data.
            val data = Data.Builder()
                .putString("filePath", app.applicationContext?.filesDir?.absolutePath.toString())
                .putString("urlAudios", app.resources.getString(R.string.audio_url))
                .putInt("idQuestion",_uiState.value.idQuestion)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(DownloadAudioWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag("downloadAudioFromViewModel")
                .build()

            workManager.enqueueUniqueWork(
                "download_WM_Single_" + GeneralMethods.getRandomString(100000),
                ExistingWorkPolicy.REPLACE, request
            )

            workIdSingle = request.id

            GeneralMethods.setSharedValue(
                "Worker",
                "WK_Download_Single",
                request.id.toString(),
                app.applicationContext
            )
        } else {
            // A download that is still running is followed again rather than started twice.
            workIdSingle = UUID.fromString(workCode)
        }

        val flow: Flow<WorkInfo> = workManager.getWorkInfoByIdLiveData(workIdSingle)
            .asFlow()

        viewModelScope.launch(Dispatchers.IO) {
            // Each call starts its own collector in viewModelScope, and it runs until the scope is
            // cancelled or the flow ends.
            flow.collect(WorkInfoCollector(this@GameConfigViewModel))
        }
    }

    /**
     * Clears playAudio, then stops and resets the player so the next playAudioHint can set a new
     * source.
     */
    fun stopAudio() {
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                playAudio = false
            )
        }

        player.stop()
        player.reset()
    }

    /**
     * Returns whether GeneralMethods finds a connection. If not, and showMessage is true, a
     * message is shown.
     */
    fun checkInternetConnection(showMessage: Boolean): Boolean {
        return if (GeneralMethods.checkForInternet(app.applicationContext)) {
            true
        } else {
            if (showMessage) {
                val mes = app.resources.getString(R.string.internet_required)
                val tit = app.resources.getString(R.string.app_name)

                messageModal(mes, tit)
            }

            false
        }
    }

    fun openBibleStudy() {
        if (GeneralMethods.checkForInternet(app.applicationContext)) {
            try {
                val url = "https://" + _uiState.value.link.lowercase()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                app.applicationContext.startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
            }
        } else {
            val mes = app.resources.getString(R.string.internet_required)
            val tit = app.resources.getString(R.string.app_name)

            messageModal(mes, tit)
        }
    }

    /**
     * Runs on IO. It finds the id after the current one, saves it as "CurrentQuestion", loads that
     * question and rebuilds the board. The !! calls throw if the question or its fields are null.
     */
    fun nextQuestion() {
        viewModelScope.launch(Dispatchers.IO) {
            app.configRepository!!.getValue("TextAudios")

            val nextQuestion =
                app.questionRepository!!.getNextQuestionId(_uiState.value.idQuestion)

            app.configRepository!!.updateInfo(
                nextQuestion.toString(),
                "CurrentQuestion"
            )

            val dbQuestion: Question =
                app.questionRepository!!.getQuestion(nextQuestion)!!

            // Answer letters padded with random letters up to 14 options
            val randomAlphabet = dbQuestion.answer!!.uppercase(Locale.getDefault()) + GeneralMethods
                .getRandomString((14 - dbQuestion.answer.length).toLong())

            val randomAlphabetArray = Array(randomAlphabet.length) {
                randomAlphabet[it].toString()
            }
            val randomAlphabetList = randomAlphabetArray.toMutableList()
            randomAlphabetList.shuffle()
            val shuffledAlphabet = randomAlphabetList.toTypedArray()

            var counter = 0

            val options = arrayListOf<Option>()
            val userAnswer = arrayListOf<Answer>()

            for (option in shuffledAlphabet) {
                // counter matches each option's index in the list, and other methods use that
                // value as an index into options.
                options.add(Option(option, false, counter, false, -1))

                counter++
            }

            for (i in 0 until dbQuestion.answer.length) {
                // One empty, unlocked field per answer letter, with optionPosition -1 marking that
                // no option is placed.
                userAnswer.add(Answer("", false, i, -1))
            }

            // answer keeps its stored case, and every comparison upper-cases both sides.
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    showSuccessAnswer = false,
                    showReference = false,
                    idQuestion = nextQuestion,
                    category = dbQuestion.category!!,
                    title = dbQuestion.title!!,
                    answer = dbQuestion.answer,
                    image = dbQuestion.image!!,
                    audio = dbQuestion.sound!!,
                    reference = dbQuestion.reference!!,
                    link = dbQuestion.webLink!!,
                    fileSize = dbQuestion.size,
                    options = options,
                    answerFields = userAnswer
                )
            }

            // For "Audio Clue" questions the title is used as text. An empty title goes through
            // getAudioText, which downloads the text; otherwise it becomes audioText with
            // showAudioText true.
            if (dbQuestion.category == "Audio Clue") {
                if (dbQuestion.title == "") {
                    getAudioText(dbQuestion.title!!)
                } else {
                    _uiState.update { currentState ->
                        currentState.copy(
                            id = UUID.randomUUID(),
                            showAudioText = true,
                            showAudioTextError = false,
                            showAudioTextLoading = false,
                            audioText = dbQuestion.title!!
                        )
                    }
                }
            } else {
                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        showAudioText = false,
                        showAudioTextError = false,
                        showAudioTextLoading = false,
                        audioText = ""
                    )
                }
            }

            viewModelScope.launch(Dispatchers.Main) {
                delay(2000L)
            }
        }
    }

    /**
     * Each solved answer earns 3 coins. Example: "90" becomes "93". The new value is written to
     * the repository and then shown, and showSuccessBuying is hidden.
     */
    private fun setupForNextQuestion() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val coins = (Integer.parseInt(_uiState.value.coins) + 3).toString()

                app.configRepository!!.updateInfo(coins, "Coins")

                _uiState.update { currentState ->
                    currentState.copy(
                        id = UUID.randomUUID(),
                        coins = (Integer.parseInt(_uiState.value.coins) + 3).toString(),
                        showSuccessBuying = false
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Launches on Main because it writes blockBackPress, which blocks back presses while the
     * purchase message shows.
     */
    fun showSuccessBuyingModal() {
        viewModelScope.launch(Dispatchers.Main) {
            _blockBackPress.value = true
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    showSuccessBuying = true
                )
            }
        }
    }

    /**
     * Runs loadAudioText on IO, away from the main thread.
     */
    fun getAudioText(text: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loadAudioText(text)
        }
    }

    /**
     * Only the hint player is released here, because each effect player releases itself when its
     * sound completes.
     */
    override fun onCleared() {
        player.release()
    }
}
