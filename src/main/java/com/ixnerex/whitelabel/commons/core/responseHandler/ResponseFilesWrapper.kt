/*
 * Turns a raw Retrofit response into a Result holding PDF bytes. Codes 200 to 205 with a PDF
 * content type count as success, and other codes map onto Result's error kinds.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

import okhttp3.ResponseBody
import retrofit2.Response

object ResponseFilesWrapper {

    fun mapFileResponse(response: Response<ResponseBody>): Result<ByteArray?> {
        val statusCode = response.code()
        return if (statusCode in 200..205) {
            val contentType = response.headers().get("Content-Type")
            if (contentType?.contains("application/pdf") == true) {
                val body = response.body()?.bytes()
                Result.success(body)
            } else {
                // Don't try to cast a HTML response
                Result.unexpectedError<ByteArray?>(message = "application type is HTML")
            }
        } else {
            // 401 is matched before the 400 to 414 range. Codes that fall outside every branch,
            // such as 206, 415 or 505, become unexpected errors.
            when (statusCode) {
                401 -> Result.authenticationError<ByteArray?>(message = response.body().toString())
                in 400..414 -> Result.clientError<ByteArray?>(message = response.body().toString())
                in 500..504 -> Result.serverError<ByteArray?>()
                else -> Result.unexpectedError<ByteArray?>()
            }
        }
    }
}
