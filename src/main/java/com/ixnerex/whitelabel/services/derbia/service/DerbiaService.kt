/*
 * Declares a Retrofit GET endpoint that fetches client status by company id and site and returns
 * the raw response body unparsed.
 */
package com.ixnerex.whitelabel.services.derbia.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DerbiaService {
    @GET("backend-mobile/v1/clients")
    suspend fun getDerbiaStatus(
        @Query("company_id") companyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>
}
