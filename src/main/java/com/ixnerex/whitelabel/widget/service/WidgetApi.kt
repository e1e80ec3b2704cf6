/*
 * Retrofit definition of the widgets endpoint. It returns the raw response so the caller decides
 * how to parse it by status code.
 */
package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WidgetApi {

    @GET("backend-mobile/{apiVersion}/widgets")
    suspend fun getWidgetResponse(
        @Path("apiVersion") version: String,
        @Query("company_id") companyId: String?,
        @Query("site") site: String
    ): Response<ResponseBody>

    companion object {
        // A getter, so the factory is called again on each access.
        val widgetApi: WidgetApi get() = CallServiceFactory.create(WidgetApi::class.java)
    }
}
