/*
 * Maps a Retrofit response to a Result. A 200 to 205 body is parsed as JSON into the requested
 * type, and other codes are sorted into authentication, client, server or unexpected errors. For
 * 401 and 400 to 414, the error body is attached as the message.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

import android.util.Log
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

/**
 *
 * This class maps the Response class (provided by Retrofit) into a
 * generic Result class.
 *
 */
object ResponseWrapper {

    /**
     * T is reified so that T::class.java can be handed to Gson. Because this function is public
     * and inline, catchErrorMessage must stay public too.
     */
    inline fun <reified T> mapResponse(response: Response<out ResponseBody?>): Result<T> {
        Log.d("ResponseWrapper", "ResponseCode: ${response.code()}")
        Log.d("ResponseWrapper", "ResponseBody: ${response.body().toString()}")
        val statusCode = response.code()
        return if (statusCode in 200..205) {
            val data: T = GsonParser.gson.fromJson(response.body()?.charStream() ?: "".reader(), T::class.java)
            // Success response with data
            Result.success(data)
        } else {
            when (statusCode) {
                401 -> Result.authenticationError(message = catchErrorMessage(response))
                in 400..414 -> Result.clientError(message = catchErrorMessage(response))
                in 500..504 -> Result.serverError<T>() // Forced data type because there is no data in the response
                else -> Result.unexpectedError<T>() // Forced data type because there is no data in the response
            }
        }
    }

    fun catchErrorMessage(response: Response<out ResponseBody?>): String? {
        return try {
            response.errorBody()?.string()?.let {
                // Gson encodes the text as a JSON string literal, so a body abc becomes "abc",
                // with quotes and escapes added.
                Gson().toJson(it)
            }
        } catch (e: Exception) {
            null
        }
    }
}
