/*
 * Retrofit interface fetching a raw response body from a full URL given per call.
 */
package com.cyvofen.bibletrivia.utils.networking

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface AudioText {
    @GET
    suspend fun audioText(@Url url: String): Response<ResponseBody>
}
