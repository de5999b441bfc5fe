/*
 * Downloads the mp3 for a single question as a WorkManager job. doWork reads the target directory,
 * base URL and question id from the input data, and looks the question up through a repository
 * built on the shared database. It makes sure an audios subfolder exists, then hands the file name
 * and full destination path to Networking.downloadOneAudio, passing the same repository along. The
 * boolean that call returns becomes the job's success or failure.
 */
package com.cyvofen.bibletrivia.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cyvofen.bibletrivia.room.AppDatabase
import com.cyvofen.bibletrivia.room.repository.QuestionRepository
import com.cyvofen.bibletrivia.utils.Networking
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadAudioWorker(
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    private lateinit var questionRepository: QuestionRepository
    private val database: AppDatabase = AppDatabase.getDatabase(applicationContext)

    /**
     * The work runs on the IO dispatcher because the database lookup, folder creation and download
     * all block.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        questionRepository = QuestionRepository(database.questionDao())

        // Both string keys must be supplied when the job is enqueued. A missing one throws here,
        // outside the try block below.
        val filePath = inputData.getString("filePath")!!
        val urlAudios = inputData.getString("urlAudios")!!
        val idQuestion = inputData.getInt("idQuestion", -1)

        val networking = Networking()
        val question = questionRepository.getQuestion(idQuestion)

        val audiosFolder = File(filePath, "audios")
        if (!audiosFolder.exists()) {
            audiosFolder.mkdirs()
        }

        // Only exceptions thrown inside this block, including a null question, are turned into a
        // failure result.
        return@withContext try {
            val fileName = question!!.sound + ".mp3"
            // For a sound value of s1, the file name is s1.mp3 and the destination is
            // filePath/audios/s1.mp3.
            val destination = filePath + "/audios/" + question.sound + ".mp3"
            val success = networking.downloadOneAudio(
                urlAudios, fileName, destination, idQuestion, questionRepository
            )

            if (success) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
