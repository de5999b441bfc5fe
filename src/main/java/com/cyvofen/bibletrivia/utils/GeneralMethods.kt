/*
 * Stateless helpers shared across the app: string storage in SharedPreferences, connectivity and
 * free-space checks, asset loading, streaming an HTTP body to a file, WorkManager status lookups,
 * and conversions between "h AM"/"h PM" labels and 24-hour "HH:mm" strings. The only state that
 * outlives a call is the preference files and WorkManager's own records. getRunningWorkId links
 * the two by reading an id saved in the "Worker" group and asking isWorkRunning about it. Most
 * helpers catch their own exceptions and return a fallback such as null, "", false or 0 instead of
 * throwing.
 */
package com.cyvofen.bibletrivia.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Patterns
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ExecutionException
import okhttp3.ResponseBody

class GeneralMethods {

    /**
     * Every member lives on the companion, so callers use GeneralMethods.name(...) without
     * creating an instance.
     */
    companion object{

        /**
         * File.exists is also true for a directory at the path, not just a regular file.
         */
        fun fileExists(path: String): Boolean {
            val file = File(path)
            return file.exists()
        }

        fun isValidEmail(target: CharSequence): Boolean {
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                // The whole sequence must match the email pattern; empty input is rejected before
                // the matcher runs.
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }

        fun checkForInternet(context: Context): Boolean {
            // Get the connectivity service
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // No active network means no connection
            val network = connectivityManager.activeNetwork ?: return false

            // Capabilities of the active network
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false

            // Only the attached transport is checked, not whether the network has validated
            // internet access, and any transport other than Wi-Fi or cellular (ethernet, for
            // example) returns false.
            return when {

                // Checking the availability of wifi and mobile data
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                // If none of the condition is true then returning false
                else -> false

            }
        }

        fun setSharedValue(group: String, key: String, value: String, context: Context){
            val sharedPreference =  context.getSharedPreferences(group, Context.MODE_PRIVATE)
            val editor = sharedPreference.edit()
            editor.putString(key, value)
            // apply writes to disk in the background, but the in-memory value is visible at once
            // to getSharedValue in the same process.
            editor.apply()
        }

        fun getSharedValue(group: String, key: String, context: Context):String{
            val sharedPreference =  context.getSharedPreferences(group, Context.MODE_PRIVATE)
            // A missing key returns the default "", so a caller cannot tell a missing key from a
            // stored empty string.
            return sharedPreference.getString(key, "")!!
        }

        /**
         * The work id stored under "Worker"/[key], or "" when none is stored or its work no longer
         * runs (it ended, or was pruned after it ended).
         */
        fun getRunningWorkId(key: String, context: Context): String =
            getSharedValue("Worker", key, context)
                .takeIf { it.isEmpty() || isWorkRunning(UUID.fromString(it), context) } ?: ""

        fun deleteSharedValue(group: String, key: String, context: Context){
            val sharedPreference =  context.getSharedPreferences(group, Context.MODE_PRIVATE)
            val editor = sharedPreference.edit()
            editor.remove(key)
            editor.apply()
        }

        fun removeSharedAll(group: String, context: Context){
            val sharedPreference =  context.getSharedPreferences(group, Context.MODE_PRIVATE)
            val editor = sharedPreference.edit()
            // clear removes every key in the named preference group, not only the worker ids.
            editor.clear().apply()
        }

        fun sendEmail(context: Context, email: String, subject: String, body: String) {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, body)
                //need this to prompts email client only
                intent.type = "message/rfc822"
                // If no app can handle the chooser, startActivity throws; the catch only prints
                // the trace, so the caller gets no signal.
                context.startActivity(Intent.createChooser(intent, "Send Email"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getAndroidVersion(): String {
            return try {
                // RELEASE is the user-visible release string, not the numeric SDK level.
                Build.VERSION.RELEASE.toString()
            } catch (e: Exception){
                e.printStackTrace()
                ""
            }
        }

        fun getJsonDataFromAsset(context: Context, fileName: String): String? {
            val jsonString: String

            try {
                // use closes the reader after readText; a missing asset raises IOException and
                // makes the method return null.
                jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                return null
            }

            return jsonString
        }

        fun checkAvailableSpace(limit: Long): Boolean{
            val stat = StatFs(Environment.getDataDirectory().path)
            // Free bytes on the data partition equal block size times free blocks, e.g. 4096 ×
            // 250000 = 1,024,000,000; the test is strict, so exactly limit bytes returns false.
            val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
            return bytesAvailable > limit
        }

        fun saveFile(body: ResponseBody?, path: String): Long {
            val crashlytics = Firebase.crashlytics

            try {
                val futureStudioIconFile = File(path)

                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null

                var fileSizeDownloaded: Long = 0

                try {

                    val fileReader = ByteArray(4096)
                    body!!.contentLength()

                    inputStream = body.byteStream()
                    outputStream = FileOutputStream(futureStudioIconFile)

                    // The body is copied in chunks of up to 4096 bytes until read returns -1;
                    // reads of 4096, 4096 and 1808 bytes give a total of 10000.
                    while (true) {

                        val read = inputStream.read(fileReader)

                        if (read == -1) {
                            break
                        }

                        outputStream.write(fileReader, 0, read)

                        fileSizeDownloaded += read.toLong()

                    }

                    outputStream.flush()

                } catch (e: IOException) {
                    // An IOException while copying ends the loop, but the method still returns the
                    // bytes written so far, and the partial file stays at path.
                    e.printStackTrace()
                    crashlytics.recordException(e)
                } finally {
                    // An IOException thrown while closing here goes to the outer catch, which
                    // returns 0 even if the copy finished.
                    inputStream?.close()
                    outputStream?.close()
                }

                return fileSizeDownloaded
            } catch (e: IOException) {
                crashlytics.recordException(e)
                e.printStackTrace()
                return 0
            }

        }

        fun isWorkRunning(id: UUID, context: Context): Boolean {
            // get() blocks the calling thread until WorkManager answers the future.
            val workInfo: ListenableFuture<WorkInfo> = WorkManager.getInstance(context).getWorkInfoById(id)
            return try {
                // A null WorkInfo (work unknown, or pruned after it ended) counts as not running.
                val state = workInfo.get()?.state
                // ENQUEUED counts as running, so work waiting on constraints or a retry delay
                // keeps its id valid; BLOCKED, SUCCEEDED, FAILED and CANCELLED do not.
                state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED
            } catch (e: ExecutionException) {
                e.printStackTrace()
                false // Return false in case of an exception
            } catch (e: InterruptedException) {
                e.printStackTrace()
                false // Return false in case of an exception
            }
        }

        fun getImageFromAssets(context: Context, imageName: String): Bitmap? {
            var bitmap: Bitmap? = null
            try {

                val manager = context.assets
                // The name gets a folder prefix and a .png suffix, so "moses" opens
                // images/moses.png; a missing file is caught and yields null, and undecodable data
                // leaves decodeStream's null.
                val stream = manager.open("images/$imageName.png")
                // use closes the stream once it is decoded, or on an exception.
                bitmap = stream.use { BitmapFactory.decodeStream(it) }

            } catch (ioException: Exception) {
                ioException.printStackTrace()
            }
            return bitmap
        }

        fun getRandomString(length: Long) : String {
            val allowedChars = ('A'..'Z')
            // Only uppercase A–Z are drawn; a length of 0 or less gives an empty range and
            // therefore "".
            return (1..length)
                .map { allowedChars.random() }
                .joinToString("")
        }

        fun stringWithSpaces(answer: String) : String{
            var finalString = ""
            val splittedLetters = Array(answer.length) { "" }
            for(i in answer.indices){
                // Each char is taken as a one-character string, so "ABC" becomes "A B C", and an
                // empty answer returns "".
                splittedLetters[i] = answer.substring(i, i+1 )
            }
            for(i in splittedLetters.indices){
                finalString += if(i == 0){
                    splittedLetters[i]
                } else{
                    " " + splittedLetters[i]
                }
            }

            return finalString
        }

        fun isInteger(str: String?) : Boolean{
            // Null, non-numeric text, surrounding spaces and values outside Int range all give
            // false; "-5" gives true.
            return str?.toIntOrNull() != null
        }

        fun convertTime12To24(hour: String): String{

            val splittedHour = hour.split(" ")
            // Input must be "<hour> AM" or "<hour> PM": with no space, index 1 throws, and a
            // non-numeric hour throws NumberFormatException; any other suffix yields "00:01".
            return when (splittedHour[1]) {
                "AM" -> {
                    // "12 AM" → "00:00", "7 AM" → "07:00" (padded for 1–9), "11 AM" → "11:00";
                    // minutes are always 00.
                    when (splittedHour[0].toInt()) {
                        12 -> "00:00"
                        in 1..9 -> "0"+splittedHour[0].toInt()+":00"
                        else -> splittedHour[0].toInt().toString()+":00"
                    }
                }

                "PM" -> {
                    // "3 PM" → "15:00"; "12 PM" falls to the else branch and stays "12:00".
                    when (splittedHour[0].toInt()) {
                        in 1..11 -> (splittedHour[0].toInt() + 12).toString()+":00"
                        else -> (splittedHour[0].toInt()).toString()+":00"
                    }
                }

                else -> {
                    "00:01"
                }
            }

        }

        fun convertHour12To24(hour: String): Int{

            val splittedHour = hour.split(" ")
            // Same parsing as convertTime12To24 but returns the hour only: "12 AM" → 0, "5 PM" →
            // 17, "12 PM" → 12, and an unknown suffix → 0.
            return when (splittedHour[1]) {
                "AM" -> {
                    when (splittedHour[0].toInt()) {
                        12 -> 0
                        else -> splittedHour[0].toInt()
                    }
                }

                "PM" -> {
                    when (splittedHour[0].toInt()) {
                        in 1..11 -> (splittedHour[0].toInt() + 12)
                        else -> (splittedHour[0].toInt())
                    }
                }

                else -> {
                    0
                }
            }

        }

        fun getHourStandar12(hour: String): Int{

            // An empty time defaults to hour 1; only the part before ":" is parsed.
            if(hour == "") return 1

            val fireHour = hour.split(":")
            // "00:30" → 12, "15:00" → 3, "12:00" → 12, "09:00" → 9.
            return when(fireHour[0].toInt()){
                0 -> 12
                in 13..23 -> fireHour[0].toInt()-12
                else -> fireHour[0].toInt()
            }
        }

        fun getHourType(hour: String): String{
            if(hour == "") return "AM"
            val fireHour = hour.split(":")
            return when {
                // "12:00" and later give PM, "00:00" gives AM, so with getHourStandar12 "15:00"
                // becomes 3 PM, which convertHour12To24("3 PM") maps back to 15.
                fireHour[0].toInt() >= 12 -> "PM"
                else -> "AM"
            }
        }

        fun openAlarmSettings(context: Context){
            // The package: URI points the exact-alarm permission screen at this app rather than at
            // a generic list.
            val intent = Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).setData(
                Uri.fromParts("package",context.packageName,null)
            )
            context.startActivity(intent)
        }

    }

}
