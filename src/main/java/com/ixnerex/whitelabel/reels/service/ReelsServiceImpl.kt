package com.ixnerex.whitelabel.reels.service

import android.net.Uri
import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.model.ReelsDtoAdapter
import com.ixnerex.whitelabel.reels.model.ReelsModel
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The domain and the API client default to the application environment and CallServiceFactory, but
 * either can be passed in instead.
 */
class ReelsServiceImpl(
    private val reelsDtoAdapter: ReelsDtoAdapter,
    private val domain: String? = AbstractApplication.getInstance().applicationServices.environment.webKitDomain(),
    private val service: AdditionalReelsApi = CallServiceFactory.create(AdditionalReelsApi::class.java)
) : ReelsApiService {

    override suspend fun getAdditionalReels(uri: Uri, likedReelIdListFromDB: List<String>): List<ReelsDto>? {
        // Runs the network call and the Gson parsing off the caller's thread.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // If the URI gives no model or no apiServiceUrl, null is returned before any
                // request is made.
                val apiServiceUrl = reelsDtoAdapter.getReelModelFromUri(uri)?.apiServiceUrl ?: return@withContext null
                val url = "$HTTPS_SCHEME$domain$apiServiceUrl"
                val responseBodyInResponse: Response<ResponseBody> = service.getAdditionalReels(url)

                try {
                    android.util.Log.d("ResponseWrapper", "ResponseCode: ${responseBodyInResponse.code()}")
                    android.util.Log.d("ResponseWrapper", "ResponseBody: ${responseBodyInResponse.body()}")

                    // The branches are checked in order, so 401 is reported as an authentication
                    // error and never reaches the 400..414 range; codes such as 206, 415 or 505
                    // fall to unexpectedError.
                    val reelsResultWrapper =
                        when (responseBodyInResponse.code()) {
                            in 200..205 -> Result.success(
                                GsonInstrumentation.fromJson(
                                    GsonParser.gson,
                                    responseBodyInResponse.body()?.charStream(),
                                    ReelsModel::class.java
                                )
                            )
                            401 -> Result.authenticationError(message = ResponseWrapper.catchErrorMessage(responseBodyInResponse))
                            in 400..414 -> Result.clientError(message = ResponseWrapper.catchErrorMessage(responseBodyInResponse))
                            in 500..504 -> Result.serverError()
                            else -> Result.unexpectedError()
                        }
                    // If the parsed data is null, let is skipped and the result is null.
                    if (reelsResultWrapper.status == "SUCCESS") {
                        return@withContext reelsResultWrapper.data?.let {
                            reelsDtoAdapter.processLikedReels(
                                reelsDtoAdapter.adaptModelToReelDtoList(it),
                                likedReelIdListFromDB
                            )
                        }

                    } else {
                        // The status in this message is the Result status string, not the HTTP
                        // code.
                        Log.logHandledException(
                            Exception(
                                VERSION_BODY_LOG_ERROR + reelsResultWrapper.status +
                                        VERSION_BODY_LOG_ERROR_MESSAGE + reelsResultWrapper.message
                            )
                        )
                        null
                    }

                } catch (e: Exception) {
                    // Catches failures from Gson parsing and from the adapter's conversion and
                    // liked-reel processing.
                    Log.logHandleException(e)
                    return@withContext null
                }

            } catch (e: Exception) {
                // Catches exceptions from getReelModelFromUri and from the Retrofit call itself.
                Log.logHandleException(e)
                null
            }
        }
    }



    companion object {
        private const val VERSION_BODY_LOG_ERROR_MESSAGE = "Error Message: "
        private const val VERSION_BODY_LOG_ERROR = "Error trying to get more Reels. Status code : "
        private const val HTTPS_SCHEME = "https://"
    }
}
