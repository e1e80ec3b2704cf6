/*
 * Looks up the status of one flight in one of two ways and returns a FlightStatusModel, or null
 * when no usable status is found. getFlightStatusModel reads a remote-config flag and either calls
 * the backend through TripModeService or goes straight to a page-scraping path. The API path maps
 * HTTP codes to a Result and falls back to the scraping path on any non-success status. The
 * scraping path loads a web page in an off-screen WebView, evaluates a script expression in it and
 * parses the returned JSON. A shared mutex makes concurrent lookups run one at a time.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.ixnerex.whitelabel.tripmode.log.Log as TripModeLog

/**
 * Default arguments point to shared singletons and the IO dispatcher, so tests can pass their own
 * config, tracker and context.
 */
internal class TripModeFlightStatusRepositoryImpl(
    private val service: TripModeService,
    private val remoteConfig: RemoteConfig = RemoteConfig,
    private val tripModeFlightStatusTracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeFlightStatusRepository {

    companion object {
        const val API_VERSION_1 = "v1"
        const val FLIGHT_STATUS_API_ENABLED = "FLIGHT_STATUS_API_ENABLED"
        const val FLIGHT_STATUS_BASE_URL = "https://www.flightstats.com/v2/flight-tracker/"
        const val FLIGHT_STATUS_DATA = """__NEXT_DATA__.props.initialState.flightTracker.flight"""
    }

    /**
     * Held for the whole lookup, including any WebView fallback, so at most one request or page
     * load from this instance runs at once.
     */
    private val mutex = Mutex()

    override suspend fun getFlightStatusModel(
        carrierCode: String,
        flightNumber: String,
        flightDate: String
    ): FlightStatusModel? {
        return withContext(coroutineContext) {
            mutex.withLock {
                // If the flag is missing or false, the API is never called and only the WebView
                // path runs.
                if (remoteConfig.getBoolean(FLIGHT_STATUS_API_ENABLED, false)) {
                    tripModeFlightStatusTracker.callApiFlightStatusBackendMobile(carrierCode, flightNumber, flightDate)
                    getFlightStatusApi(carrierCode, flightNumber, flightDate)
                } else {
                    getFlightStatusWebView(carrierCode, flightNumber, flightDate)
                }
            }
        }
    }

    private suspend fun getFlightStatusApi(carrierCode: String, flightNumber: String, flightDate: String): FlightStatusModel? {
        return withContext(coroutineContext) {
            val response = service.getFlightStatus(API_VERSION_1, carrierCode, flightNumber, flightDate)
            Log.d("ResponseWrapper", "ResponseCode: ${response.code()}")
            Log.d("ResponseWrapper", "ResponseBody: ${response.body()}")
            // Branches are checked in order, so 401 becomes an authentication error rather than a
            // client error. For example, 404 gives a client error, 503 a server error, and 206 or
            // 302 an unexpected error.
            val result: Result<FlightStatusModel?> = when (response.code()) {
                in 200..205 -> Result.success(response.body()?.charStream()?.let { reader -> GsonParser.getGson().fromJson<FlightStatusModel>(reader, FlightStatusModel::class.java) })
                401 -> Result.authenticationError(message = ResponseWrapper.catchErrorMessage(response))
                400, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414 -> Result.clientError(message = ResponseWrapper.catchErrorMessage(response))
                500, 501, 502, 503, 504 -> Result.serverError()
                else -> Result.unexpectedError()
            }

            // Any status other than success is reported to the tracker and then retried through
            // the WebView path, so a failed API call can still return data.
            if (result.status == "SUCCESS") {
                TripModeLog.d("TRIP_MODE_FLIGHT_STATUS", "ResultData: ${result.data}")
                result.data
            } else {
                tripModeFlightStatusTracker.callRequestFail("TripModeFlightStatusRepositoryImpl", result.status, result.message)
                getFlightStatusWebView(carrierCode, flightNumber, flightDate)
            }
        }
    }

    private suspend fun getFlightStatusWebView(carrierCode: String, flightNumber: String, flightDate: String): FlightStatusModel? {
        // WebView must be created and driven on the main thread, so this path switches to
        // Dispatchers.Main whatever the caller's context.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine {
                val webView = WebView(AbstractApplication.getInstance().applicationContext)
                // If the caller is cancelled, the WebView is still destroyed, posted to the main
                // looper because this handler may run on another thread.
                it.invokeOnCancellation { _ ->
                    Handler(Looper.getMainLooper()).post { webView.cleanWebView() }
                }

                with(webView) {
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        // onPageFinished can fire more than once, for example after redirects, so
                        // the flag ensures the script is evaluated and the coroutine resumed only
                        // once.
                        private var pageRead = false

                        override fun onPageFinished(view: WebView?, url: String?) {
                            if (!pageRead && !it.isCompleted) {
                                pageRead = true
                                // The callback receives the expression's value as a JSON string,
                                // which Gson parses directly into the model.
                                evaluateJavascript(FLIGHT_STATUS_DATA) { flightData ->
                                    try {
                                        val result = GsonParser.getGson().fromJson(flightData, FlightStatusModel::class.java)
                                        TripModeLog.d("TRIP_MODE_FLIGHT_STATUS", "ResultData Flight Status WebView: $result")
                                        view.cleanWebView()
                                        // A parsed result counts only if it has a status and both
                                        // airports; otherwise the caller gets null.
                                        if (result.status != null && result.departureAirport != null && result.arrivalAirport != null) {
                                            it.resume(result)
                                        } else {
                                            it.resume(null)
                                        }
                                    } catch (ex: Exception) {
                                        tripModeFlightStatusTracker.callRequestFail("TripModeFlightStatusRepositoryImpl", "CLIENT_ERROR", ex.message)
                                        view.cleanWebView()
                                        it.resume(value = null)
                                    }
                                }
                            }
                        }

                    }
                }

                // Dashes in the date become path segments: carrier AB, flight 123 and date
                // YYYY-MM-DD give the base URL followed by AB/123/YYYY/MM/DD.
                val flightStatusUrl = "$FLIGHT_STATUS_BASE_URL$carrierCode/$flightNumber/${flightDate.replace("-", "/")}"
                tripModeFlightStatusTracker.loadWebViewFlightStatus(flightStatusUrl, carrierCode, flightNumber, flightDate)
                webView.loadUrl(flightStatusUrl)
            }
        }
    }

    /**
     * Null-safe, so a null WebView passed from a callback is ignored.
     */
    private fun WebView?.cleanWebView() {
        this?.removeAllViews()
        this?.destroy()
    }

}
