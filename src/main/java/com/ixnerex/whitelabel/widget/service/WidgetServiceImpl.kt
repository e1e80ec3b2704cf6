/*
 * Fetches widget data and reduces every outcome to a WidgetResponse or null. It reads the site and
 * company id from the config and calls the API. It then maps the status code to a Result, and
 * reports each failure through the tracker before returning null.
 */
package com.ixnerex.whitelabel.widget.service

import android.util.Log
import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.commons.core.responseHandler.Status
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Each dependency has a default, so the no-argument constructor uses the shared API, config and
 * tracker.
 */
class WidgetServiceImpl(
    val widgetApi: WidgetApi = WidgetApi.widgetApi,
    private val config: WidgetConfig = WidgetConfigImpl,
    private val widgetTracker: WidgetTracker = WidgetTracker
) : WidgetService {

    override suspend fun getWidgetResponse(): WidgetResponse? {
        // A missing country code is reported, and the call ends before any request is made.
        val site = config.countryCode ?: run {
            widgetTracker.countryCodeNull()
            return null
        }
        // The company id may be null, and Retrofit leaves a null query parameter out of the URL.
        val companyID = config.companyId


        val response: Response<ResponseBody> = widgetApi.getWidgetResponse(API_VERSION, companyID, site)

        Log.d("ResponseWrapper", "ResponseCode: ${response.code()}")
        Log.d("ResponseWrapper", "ResponseBody: ${response.body()}")
        // Order matters because 401 is checked before the 400..414 range. Codes such as 206, 415
        // or 505 fall through to unexpectedError.
        val serviceResult = if (response.code() in (200..205)) {
            val gson = GsonParser.getGson()
            // A null body gives a null string, and Gson returns null for it, so a success can
            // still yield null.
            Result.success(gson.fromJson(response.body()?.string(), WidgetResponse::class.java))
        } else if (response.code() == 401) {
            Result.authenticationError(message=ResponseWrapper.catchErrorMessage(response))
        } else if (response.code() in (400..414)) {
            Result.clientError(message=ResponseWrapper.catchErrorMessage(response))
        } else if (response.code() in (500..504)) {
            Result.serverError()
        } else {
            Result.unexpectedError()
        }

        return if (serviceResult.status == Status.SUCCESS) {
            serviceResult.data
        } else {
            widgetTracker.trackGetWidgetWebServiceFails(serviceResult.status, serviceResult.message)
            null
        }
    }

    companion object {
        private const val API_VERSION = "v2"
    }
}
