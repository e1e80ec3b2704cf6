/*
 * Loads the reels for the current city over HTTP and returns them parsed, or null when a needed
 * value is missing or the request fails. getReelsModel takes the city id from shared config, then
 * getReels checks the country code, builds the request URL with buildUrlReels, calls the service
 * and maps the status code to a Result. A successful model is also kept in the shared screenReels
 * field, and every failure path reports to the trace tracker before yielding null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels

import android.net.Uri
import android.util.Log

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.model.TripModeReelsModel
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log as TripModeLog
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class TripModeReelsRepositoryImpl(
    private val service: TripModeService,
    private val config: TripModeConfigImpl,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeReelsRepository {

    /**
     * Makes getReelsModel calls on the same instance run one after another, so concurrent callers
     * wait instead of sending overlapping requests.
     */
    private val mutex = Mutex()

    companion object {
        // Holds the last successfully loaded model and is shared by all instances; a failed
        // request leaves the previous value in place.
        var screenReels: TripModeReelsModel? = null
    }

    override suspend fun getReelsModel(): TripModeReelsModel? {
        return withContext(coroutineContext) {
            mutex.withLock {
                // The city id comes from the static currentCity, not the injected config; a
                // missing city or id is reported and yields null.
                TripModeConfigImpl.currentCity?.cityId?.let {
                    getReels(cityId = it)
                } ?: null.also { TripModeTraceTracker.nullCityId() }
            }
        }
    }

    private suspend fun getReels(
        cityId: String,
    ): TripModeReelsModel? {
        return withContext(coroutineContext) {
            val countryCode: String =
                config.getCountryCode()
                    ?: return@withContext null.also {
                        TripModeTraceTracker.nullCountryCode(
                            "TripModeReelsRepositoryImpl"
                        )
                    }

            val response = service.getReels(
                buildUrlReels(
                    cityId = cityId,
                    language = config.getLanguage(),
                    countryCode = countryCode
                ).toString()
            )

            Log.d("ResponseWrapper", "ResponseCode: ${response.code()}")
            Log.d("ResponseWrapper", "ResponseBody: ${response.body()}")

            // Maps the status to a Result; 401 is listed before 400..414 because when takes the
            // first matching branch, so 401 becomes an authentication error, not a client error.
            val result = when (response.code()) {
                in 200..205 ->
                    Result.success(
                        GsonParser.getGson().fromJson(
                            response.body()?.string(),
                            TripModeReelsModel::class.java
                        )
                    )

                401 -> Result.authenticationError(message = ResponseWrapper.catchErrorMessage(response))

                in 400..414 -> Result.clientError(message = ResponseWrapper.catchErrorMessage(response))

                in 500..504 -> Result.serverError()

                else -> Result.unexpectedError()
            }

            // Only a SUCCESS status returns data, and the model is stored in screenReels before it
            // is returned.
            return@withContext if (result.status == "SUCCESS") {
                TripModeLog.d("TRIP_MODE_REELS", "ResultData: ${result.data}")
                screenReels = result.data as TripModeReelsModel?
                result.data as TripModeReelsModel?
            } else {
                TripModeTraceTracker.callRequestFail(
                    "TripModeReelsRepositoryImpl",
                    result.status,
                    result.message
                )

                null
            }
        }
    }

    /**
     * Uses the configured domain as the host and again as the domain parameter; for example,
     * language en, country US and city 42 give locale=en_US and tags=CIT_42.
     */
    private fun buildUrlReels(cityId: String, language: String, countryCode: String): Uri {
        val reelsUrlBuilder = Uri.parse("https://${config.getDomain()}").buildUpon().apply {
            appendPath("nymeria-public-api")
            appendPath("getReels")
            appendQueryParameter("locale", "${language}_$countryCode")
            appendQueryParameter("domain", config.getDomain())
            appendQueryParameter("trackerId", config.getUpaId())
            appendQueryParameter("tags", "CIT_$cityId")
            appendQueryParameter("options", "nearest_cities")
            // socialId is added only for logged-in users and carries the user info id.
            if (config.isUserLoggedIn()) {
                appendQueryParameter(
                    "socialId",
                    config.getUserInfo()?.id
                )
            }
        }

        return reelsUrlBuilder.build()
    }
}
