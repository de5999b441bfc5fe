/*
 * Downloads every question's audio in one WorkManager job and records the result in the game
 * config. doWork builds a question repository and a config repository on the shared database and
 * makes sure filePath/audios exists. It then walks the list that audiosList returns. For each
 * question with a non-empty sound name, it downloads the mp3 and then a title text file, whose
 * contents become that question's title. After the loop, the config entry AudiosDownloaded is set
 * to YES.
 */
package com.cyvofen.bibletrivia.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.room.repository.GameConfigRepository
import com.cyvofen.bibletrivia.room.repository.QuestionRepository
import com.cyvofen.bibletrivia.utils.Networking
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadAudiosWorker(
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    private lateinit var configRepository: GameConfigRepository
    private lateinit var questionRepository: QuestionRepository
    private val database: AppDatabase = AppDatabase.getDatabase(applicationContext)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        questionRepository = QuestionRepository(database.questionDao())
        configRepository = GameConfigRepository(database.gameConfigDao())

        val filePath = inputData.getString("filePath")!!
        val urlAudios = inputData.getString("urlAudios")!!

        val networking = Networking()
        // A null audiosList throws here. Nothing in doWork catches it, so the exception leaves the
        // worker.
        val questions = questionRepository.audiosList!!

        val audiosFolder = File(filePath, "audios")
        if (!audiosFolder.exists()) {
            audiosFolder.mkdirs()
        }

        for (question in questions) {
            val soundName = question.sound
            // A null sound name throws. An empty one skips the question, so it gets neither an
            // audio nor a title download.
            if (soundName!!.isNotEmpty()) {
                val fileName = "$soundName.mp3"
                val destination = "$filePath/audios/$soundName.mp3"
                // The value downloadAudio returns is not checked, so one failed file does not stop
                // the loop.
                networking.downloadAudio(
                    urlAudios, fileName, destination, question.question, questionRepository
                )

                // Question number padded to three digits for the title file name
                val formattedQuestionNumber = when {
                    // For example, question 7 becomes 007, question 42 becomes 042, and question
                    // 123 stays 123.
                    question.question < 10 -> "00${question.question}"
                    question.question < 100 -> "0${question.question}"
                    else -> question.question.toString()
                }

                val textFileName =
                    "quizSound_${formattedQuestionNumber}_${question.answer!!.uppercase()}.txt"
                networking.downloadText(urlAudios, textFileName) { title ->
                    if (title.isNotEmpty()) {
                        questionRepository.updateTitle(title, question.question)
                    }
                }
            }
        }

        // This runs after every question has been tried, whatever each individual download
        // returned.
        configRepository.updateInfo("YES", "AudiosDownloaded")
        return@withContext Result.success()
    }
}
