/*
 * Retrofit endpoint fetching a caller-supplied absolute URL and returning the raw, unparsed
 * response.
 */
package com.ixnerex.whitelabel.reels.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface AdditionalReelsApi {

    @GET
    suspend fun getAdditionalReels(
        @Url url: String
    ): Response<ResponseBody>

}
