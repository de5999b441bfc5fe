/*
 * Retrofit interface downloading from a per-call URL; @Streaming leaves the body unbuffered, so it
 * must be read incrementally.
 */
package com.cyvofen.bibletrivia.utils.networking

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>
}
