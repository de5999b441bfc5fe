/*
 * Downloads question audio files and text over HTTP with Retrofit, building a new client on each
 * call from the given base URL and requesting that URL joined with the file name. Audio bodies are
 * written to disk by GeneralMethods.saveFile, and the resulting size is stored for the question
 * through QuestionRepository.updateFileSize. downloadOneAudio waits for the save and reports
 * success, downloadAudio starts it and returns at once, and downloadText passes the body text to a
 * callback. Errors are logged and not thrown to the caller.
 */
package com.cyvofen.bibletrivia.utils

import android.util.Log
import com.cyvofen.bibletrivia.room.repository.QuestionRepository
import com.cyvofen.bibletrivia.utils.networking.AudioText
import com.cyvofen.bibletrivia.utils.networking.DownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.net.MalformedURLException

public class Networking {
    suspend fun downloadOneAudio(
        url: String,
        fileName: String,
        pathToSave: String,
        idQuestion: Int,
        repository: QuestionRepository
    ): Boolean {
        // Runs on the IO dispatcher, and the await below suspends the caller until the save has
        // finished, so the returned Boolean describes the finished work.
        val finish = CoroutineScope(Dispatchers.IO).async {
            try {
                // Retrofit rejects a base URL that does not end in a slash; that failure and any
                // other in this block end in false through the catches below.
                val retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .build()

                val service: DownloadService = retrofit.create(DownloadService::class.java)

                try {
                    val response: Response<ResponseBody> = service.downloadFile("$url$fileName")
                    // The size is logged and written for idQuestion before the check, so a zero
                    // size is still stored; only a size above zero gives true, e.g. 2048 gives
                    // true and 0 gives false.
                    if (GeneralMethods.saveFile(response.body(), pathToSave).also {
                            Log.d("Debug", it.toString())
                            repository.updateFileSize(it.toInt(), idQuestion) }.toInt() > 0)
                        true
                    else
                        false
                } catch (e: Exception) {
                    Log.d("Debug", "Fail to save size")
                    e.printStackTrace()
                    false
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                false
            } catch (e: IOException) {
                e.printStackTrace()
                false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        return finish.await()
    }

    suspend fun downloadAudio(
        url: String,
        fileName: String,
        pathToSave: String,
        idQuestion: Int,
        repository: QuestionRepository
    ) {
        try {
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(url)
                .build()

            val service: DownloadService = retrofit.create(DownloadService::class.java)

            // Launched in a separate scope and never joined, so this function returns before the
            // file is saved; failures inside reach only the log, not the outer catches.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response: Response<ResponseBody> = service.downloadFile("$url$fileName")
                    GeneralMethods.saveFile(response.body(), pathToSave).also {
                        Log.d("Debug", it.toString())
                        repository.updateFileSize(it.toInt(), idQuestion)
                    }
                } catch (e: Exception) {
                    Log.d("Debug", "Fail to save size")
                    e.printStackTrace()
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun downloadText(url: String, fileName: String, callback: (String) -> Unit) {
        try {
            try {
                val retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .build()

                val service: AudioText = retrofit.create(AudioText::class.java)

                val response = service.audioText("$url$fileName")
                // A null body throws here and is caught below, so the callback then gets an empty
                // string in place of the text.
                callback(response.body()!!.string())
            } catch (e: Exception) {
                Log.d("Debug", "Fail to get text")
                e.printStackTrace()
                callback("")
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            callback("")
        } catch (e: IOException) {
            e.printStackTrace()
            callback("")
        } catch (e: Exception) {
            e.printStackTrace()
            callback("")
        }
    }
}
