/*
 * Records flight-status analytics events and diagnostic breadcrumbs. The log* methods build string
 * maps of flight identifiers and outcomes and route them through logEvent. logEvent adds the user
 * id and hands the map to the application's mobile interactions tracker under the flight-status
 * category. The other public methods pass a message and optional data to track, which flattens the
 * data into one string attribute and records it as a breadcrumb on the exception tracker. The user
 * id and the exception tracker are captured once in init, on first use of the object, and are not
 * refreshed afterwards.
 */
package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.FlightStatusDateAdapter
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

object TripModeFlightStatusTracker {
    private const val CATEGORY = "flight-status"

    private const val ID = "id"
    private const val URL = "url"
    private const val SCHEDULE_DATE = "scheduled_date"
    private const val IS_INTERNATIONAL = "is_international"

    private const val CARRIER_CODE = "carrier_code"
    private const val FLIGHT_NUMBER = "flight_number"
    private const val FLIGHT_DATE = "flight_date"
    private const val STATUS = "status"
    private const val FLIGHT_STATUS = "flight_status"
    private const val FLIGHT_TIME_LEFT = "flight_time_left"
    private const val LAST_UPDATE_TIME = "last_update_time"
    private const val DEPARTURE_TERMINAL = "departure_terminal"
    private const val DEPARTURE_GATE = "departure_gate"
    private const val ARRIVAL_TERMINAL = "arrival_terminal"
    private const val SOCIAL_ID = "social_id"

    /**
     * Falls back to an empty string when there is no user info or no id, and is sent under
     * SOCIAL_ID with every analytics event.
     */
    private val userId: String

    private const val STATUS_SUCCESS = "success"
    private const val STATUS_ERROR = "error"

    private const val BREADCRUMB_NAME = "FLIGHT_STATUS"

    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val TRIP_ID_KEY = "trip_id"
    private const val URL_KEY = "url"

    private val tracker: ExceptionTracker

    /**
     * Runs on first access to the object, so the application instance and its services must
     * already be available by then.
     */
    init {
        val user = TripModeConfigImpl().getUserInfo()
        userId = user?.id ?: ""
        val service = AbstractApplication.getInstance().getApplicationServices()
        tracker = service.exceptionTracker
    }

    fun logShow(
        carrierCode: String,
        flightNumber: String,
        flightDate: String,
    ) {
        logEvent(
            action = MobileInteractionsTracker.Action.SHOW,
            data = mapOf(
                CARRIER_CODE to carrierCode,
                FLIGHT_NUMBER to flightNumber,
                FLIGHT_DATE to flightDate,
            ),
        )
    }

    /**
     * A non-null status produces a success event with optional fields, plus a breadcrumb of the
     * same map. A null status produces only an analytics event carrying the identifiers and the
     * error status.
     */
    fun logResponse(
        carrierCode: String,
        flightNumber: String,
        flightDate: String,
        flightStatus: FlightStatusModel?,
    ) {
        if (flightStatus != null) {
            val data =
                mutableMapOf(
                    CARRIER_CODE to carrierCode,
                    FLIGHT_NUMBER to flightNumber,
                    FLIGHT_DATE to flightDate,
                    STATUS to STATUS_SUCCESS,
                ).apply {
                    // Each optional field is put only when its value is present, so absent data
                    // leaves the key out of the map rather than storing null.
                    flightStatus.status?.statusDescription?.let {
                        put(FLIGHT_STATUS, it)
                    }
                    flightStatus.schedule?.let {
                        val remainingTime = FlightStatusDateAdapter.getRemainingTimeToDeparture(it)
                        if (remainingTime != null) {
                            // Takes the absolute whole minutes from remainingTime.second; any sign
                            // is dropped here. For example, second = 150 gives calc 2.
                            val calc = Math.abs(remainingTime.second / 60)
                            // Only status code "S" gets a computed value, the absolute first
                            // component followed by the whole minutes, with both signs dropped.
                            // For example, first = -3 and second = 150 gives "3.2", and first = 0
                            // and second = 150 gives "0.2". Any other code gives "0.0".
                            val timeLeft =
                                if (flightStatus.status?.statusCode == "S") {
                                    if (remainingTime.first == 0 && remainingTime.second > 0) "0.$calc" else "${Math.abs(remainingTime.first)}.$calc"
                                } else {
                                    "0.0"
                                }

                            put(FLIGHT_TIME_LEFT, timeLeft)
                        }
                    }
                    flightStatus.status?.lastUpdatedText?.let {
                        put(LAST_UPDATE_TIME, it)
                    }
                    flightStatus.departureAirport?.terminal?.let {
                        put(DEPARTURE_TERMINAL, it)
                    }
                    flightStatus.departureAirport?.gate?.let {
                        put(DEPARTURE_GATE, it)
                    }
                    flightStatus.arrivalAirport?.terminal?.let {
                        put(ARRIVAL_TERMINAL, it)
                    }
                    flightStatus.arrivalAirport?.gate?.let {
                        put(ARRIVAL_TERMINAL, it)
                    }
                }
            // The breadcrumb is recorded before the analytics event, and both receive the same
            // map.
            track("FlightStatusUseCaseImpl:: logResponse", data)
            logEvent(action = MobileInteractionsTracker.Action.RESPONSE, data = data)
        } else {
            logEvent(
                action = MobileInteractionsTracker.Action.RESPONSE,
                data = mapOf(
                    CARRIER_CODE to carrierCode,
                    FLIGHT_NUMBER to flightNumber,
                    FLIGHT_DATE to flightDate,
                    STATUS to STATUS_ERROR,
                ),
            )
        }
    }

    /**
     * isInternational is converted to "true" or "false" because the event data holds only strings.
     */
    fun logFlightSchedule(
        identifier: String,
        url: String,
        scheduleDate: String,
        isInternational: Boolean,
    ) {
        logEvent(
            action = MobileInteractionsTracker.Action.SCHEDULE,
            data = mapOf(
                ID to identifier,
                URL to url,
                SCHEDULE_DATE to scheduleDate,
                IS_INTERNATIONAL to isInternational.toString(),
            ),
        )
    }

    fun logFlightCancel(
        identifier: String,
    ) {
        logEvent(
            action = MobileInteractionsTracker.Action.CANCEL,
            data = mapOf(
                ID to identifier,
            ),
        )
    }

    /**
     * The application services are looked up on each call, unlike the tracker cached in init.
     * Caller data is merged after SOCIAL_ID, so a caller key with the same name would replace the
     * user id.
     */
    private fun logEvent(
        action: MobileInteractionsTracker.Action,
        data: Map<String, String>?,
    ) {
        val service = AbstractApplication.getInstance().getApplicationServices()
        service.mobileInteractionsTracker.track(
            action = action,
            category = CATEGORY,
            data =
            mutableMapOf(
                SOCIAL_ID to userId,
            ).apply {
                data?.let {
                    this.putAll(it)
                }
            },
        )
    }

    /**
     * The data map becomes a single attribute through Map.toString, for example {trip_id=42},
     * instead of one attribute per key. toMap hands the breadcrumb tracker a read-only copy.
     */
    private fun track(
        message: String,
        data: Map<String, String>? = null,
    ) {
        val attributes =
            mutableMapOf(
                MESSAGE_KEY to message,
            ).apply {
                data?.let {
                    this.put(DATA_KEY, it.toString())
                }
            }
        tracker.trackBreadcrumb(BREADCRUMB_NAME, attributes.toMap())
    }

    /**
     * Sends a breadcrumb with only a message and no data attribute.
     */
    fun tripIdIsNull() {
        val message = "TripProductsInfoRepositoryImpl :: tripId is null"
        track(message)
    }

    fun callGetTripProductsInfo(tripId: String) {
        val message = "TripProductsInfoRepositoryImpl :: GetTripProductsInfo"
        val data =
            mapOf(
                TRIP_ID_KEY to tripId,
            )
        track(message, data)
    }

    fun callApiFlightStatusBackendMobile(
        carrierCode: String,
        flightNumber: String,
        flightDate: String,
    ) {
        val message = "TripModeFlightStatusRepositoryImpl :: ApiFlightStatusBackendMobile"
        val data =
            mapOf(
                CARRIER_CODE to carrierCode,
                FLIGHT_NUMBER to flightNumber,
                FLIGHT_DATE to flightDate,
            )
        track(message, data)
    }

    fun loadWebViewFlightStatus(
        url: String,
        carrierCode: String,
        flightNumber: String,
        flightDate: String,
    ) {
        val message = "TripModeFlightStatusRepositoryImpl :: loadWebViewFlightStatus"
        val data =
            mapOf(
                URL_KEY to url,
                CARRIER_CODE to carrierCode,
                FLIGHT_NUMBER to flightNumber,
                FLIGHT_DATE to flightDate,
            )
        track(message, data)
    }

    /**
     * A null url is recorded as an empty string, so the url key is always present.
     */
    fun showNotification(url: String?) {
        val message = "FlightNotificationWorker:: showNotification"
        val data =
            mapOf(
                URL_KEY to (url ?: ""),
            )
        track(message, data)
    }

    /**
     * Nullable arguments go through toString, so a missing value is recorded as the text "null".
     */
    fun currentSegment(
        carrierCode: String?,
        flightNumber: String?,
        flightDate: String?,
    ) {
        val message = "FlightStatusUseCaseImpl:: getCurrentSegment"
        val data =
            mutableMapOf(
                CARRIER_CODE to carrierCode.toString(),
                FLIGHT_NUMBER to flightNumber.toString(),
                FLIGHT_DATE to flightDate.toString(),
            )
        track(message, data)
    }

    fun noActiveSegment() {
        val message = "FlightStatusUseCaseImpl:: noActiveSegment"
        track(message)
    }

    /**
     * source is prefixed to the message. wrapper_message is added only when non-null, and
     * wrapper_status is always sent.
     */
    fun callRequestFail(source: String, status: String, wrapperMessage: String?) {
        val message = "$source :: Call request fails"
        val data = mutableMapOf(
            "wrapper_status" to status,
        )
        wrapperMessage?.let { data["wrapper_message"] = it }
        track(message, data)
    }
}
