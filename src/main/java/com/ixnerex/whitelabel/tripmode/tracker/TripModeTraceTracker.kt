/*
 * Builds diagnostic breadcrumbs for the trip mode flow and sends them to the application's
 * exception tracker under one breadcrumb name. Each public method chooses a type (trace or error),
 * a message and optional key/value data, then hands them to the private track. track adds the
 * user's login state and whether the feature is enabled, both read from TripModeConfig at call
 * time. The config, exception tracker and interactions tracker are taken once, when the object is
 * first used, so AbstractApplication.instance must already be set by then. One method also reports
 * to the mobile interactions tracker.
 */
package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import java.util.Date

object TripModeTraceTracker {

    private const val CATEGORY = "tripMode"
    private const val BREADCRUMB_NAME = "TRIP_MODE"
    private const val TYPE_KEY = "type"
    private const val MESSAGE_KEY = "message"
    private const val AUTH_CONDITION_KEY = "authentication"
    private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
    private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"
    private const val FEATURE_ENABLE_KEY = "feature_enable"

    private const val AB_KEY = "sinAB"
    private const val AB_RESULT_KEY = "Result"

    private const val TYPE_TRACE = "TRACE"
    private const val TYPE_ERROR = "ERROR"

    private const val DATA_KEY = "data"
    private const val DERBIA_STATUS_KEY = "derbia_status"
    private const val ENABLE_STATUS_LIST_KEY = "enable_status_list"
    private const val RESULT_KEY = "result"
    private const val LAST_UPDATE_KEY = "last_update"


    private val tripModeConfig : TripModeConfig = TripModeConfigImpl()
    private val tracker = AbstractApplication.instance.applicationServices.exceptionTracker
    private val mobileInteractionsTracker: MobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker

    /**
     * This is a getter, so each read asks the config again; it yields null when the remote config
     * or its list is missing.
     */
    private val enabledDerbiaStatesForTripMode: List<String>?
        get() = tripModeConfig.getTripModeRemoteConfig()?.enabledDerbiaStatesForTripMode

    private val lastDerbiaStatus: String?
        get() = tripModeConfig.getLastDerbiaStatus()


    /**
     * Every breadcrumb carries type, message, authentication and feature_enable. Extra data, when
     * given, is flattened into a single "data" entry through Map.toString, so today=X and
     * endDate=Y become one string such as "{today=X, endDate=Y}".
     */
    private fun track(
        type: String,
        message: String,
        data: Map<String, String>? = null
    ) {
        // Login state is read on every call, so the same method can log LOGGED_IN or LOGGED_OUT
        // depending on when it runs.
        val authCondition =
            if (tripModeConfig.isUserLoggedIn()) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
        val isFeatureEnable =
            tripModeConfig.isEnabledTripModeFeature().toString()

        val map = mutableMapOf(
            TYPE_KEY to type,
            MESSAGE_KEY to message,
            AUTH_CONDITION_KEY to authCondition,
            FEATURE_ENABLE_KEY to isFeatureEnable
        )

        data?.let {
            map[DATA_KEY] = it.toString()
        }

        // toMap hands the tracker a separate read-only copy, so the mutable map is not shared.
        tracker.trackBreadcrumb(BREADCRUMB_NAME, map.toMap())
    }

    fun trackUserConditionBeforeTripModeFlow() {
        val message = "TripModeEntryManager :: User condition before start trip mode flow"
        track(TYPE_TRACE, message)
    }

    fun trackWipeDataUserIsNotEnableForThisFeature() {
        // The two stop reasons are told apart only by login state. A logged-out user gets the
        // logged-out text, and any logged-in user is reported as having the feature disabled by
        // remote config.
        val message = if (!tripModeConfig.isUserLoggedIn()) {
            "TripModeEntryManager:: flow stopped :: user is logged-out :: wipe data"
        } else {
            "TripModeEntryManager:: flow stopped :: feature disable by remoteConfig :: wipe data"
        }

        track(TYPE_ERROR, message)
    }

    fun trackHideEntryButton(today: String, hasTripStarted: Boolean, hasTripFinished: Boolean) {

        val map = mutableMapOf(
            "today" to today,
            "hasTripStarted" to hasTripStarted.toString(),
            "hasTripFinished" to hasTripFinished.toString()
        )

        // The derbia status is added only when the config has one, so this key can be absent from
        // the data.
        lastDerbiaStatus?.let {
            map["derbiaStatus"] = it
        }

        val message = "TripModeEntryManager:: HideEntryButton :: flow stopped :: user is not in trip"
        track(TYPE_TRACE, message, map.toMap())
    }

    fun trackIfTripHasBegunValidation(today: String, beginningOfTheTrip: String) {
        val map = hashMapOf("today" to today, "beginningOfTheTrip" to beginningOfTheTrip)
        track(TYPE_TRACE, "TripModeEntryManager :: Calculating if has trip begun", map)
    }

    fun trackIfTripHasFinishedValidation(today: String, endDate: String) {
        val map = hashMapOf("today" to today, "endDate" to endDate)
        track(TYPE_TRACE, "TripModeEntryManager :: Calculating if has trip finished", map)
    }

    /**
     * Writes both a breadcrumb and an AB event to the mobile interactions tracker. products and
     * derbiaStatus go only into the AB event's data; the breadcrumb gets the message alone.
     */
    fun trackUserAbTestingBranch(products: String?) {
        val abStatus = AB_KEY

        val data = mutableMapOf(AB_RESULT_KEY to abStatus)

        products?.let {
            data["products"] = it
        }

        lastDerbiaStatus?.let {
            data["derbiaStatus"] = it
        }

        track(TYPE_TRACE, "User Ab Testing Branch $abStatus")
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.AB, CATEGORY, data.toMap())
    }

    fun trackPreloadImages() {

        track(TYPE_TRACE, "TripModeImagePreloader :: device downloading images in background")
    }

    /**
     * Shared data for repository-level traces. Either entry is left out when its config value is
     * null, so the result can be empty. The status list is stored as List.toString, e.g. "[A, B]".
     */
    private fun getRepositoryData(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        lastDerbiaStatus?.let {
            map[DERBIA_STATUS_KEY] = it
        }
        enabledDerbiaStatesForTripMode?.let {
            map[ENABLE_STATUS_LIST_KEY] = it.toString()
        }
        return map
    }

    fun noPreviousData() {
        track(
            TYPE_TRACE,
            "TripModeRepositoryImpl :: no previous data in storage",
            getRepositoryData()
        )
    }

    fun derbiaStatusDoesNotMatchWithWhiteList() {
        track(
            TYPE_TRACE,
            "TripModeRepositoryImpl :: Flow is stopped :: derbia status does not belong to white list :: do not call request",
            getRepositoryData()
        )
    }

    fun nullCountryCode(source: String) {
        track(TYPE_ERROR, "$source :: null country code error")
    }

    /**
     * wrapper_status is always present, while wrapper_message is added only when it is non-null.
     */
    fun callRequestFail(source: String, status: String, wrapperMessage: String?) {
        val msg = "$source :: Call request fails"
        val map = mutableMapOf<String, String>("wrapper_status" to status)
        wrapperMessage?.let {
            map["wrapper_message"] = it
        }

        track(TYPE_ERROR, msg, map)
    }

    /**
     * lastTimeCalled is logged through Date.toString, so it appears in the device's default time
     * zone.
     */
    fun lastTimeCalledValidation(isTimeToRefreshResult: Boolean, lastTimeCalled: Date) {
        track(
            TYPE_TRACE,
            "TripModeHourRefreshValidator :: is time to refresh validation",
            mutableMapOf(
                LAST_UPDATE_KEY to lastTimeCalled.toString(),
                RESULT_KEY to isTimeToRefreshResult.toString()
            )
        )
    }

    /**
     * source is put in front of the message, so one method can serve several callers and still
     * show which one logged.
     */
    fun saveTripModeDataInStorage(source: String) {
        track(TYPE_TRACE, "$source :: Save data in the storage")
    }

    fun wipingData(source: String) {
        track(TYPE_TRACE, "$source :: Wipe storage data")
    }

    fun getTripModeDataFromStorage(source: String) {
        track(TYPE_TRACE, "$source :: Get data from storage")
    }

    fun trackDownloadVouchers(url: String) {
        track(
            TYPE_TRACE,
            "TripModeVouchersRepositoryImpl :: device downloading voucher in background, $url"
        )
    }

    fun trackNoVouchersForDownload() {
        track(TYPE_TRACE, "TripModeEntryManager :: No documents for download")
    }

    fun trackDownloadedVouchers(url: String) {
        track(TYPE_TRACE, "TripModeVouchersRepositoryImpl :: device downloaded voucher $url")
    }

    fun nullCityId() {
        track(TYPE_ERROR, "TripModeNearCityRepositoryImpl :: null country code error")
    }

    fun noSupportApiCall(link: String) {
        track(TYPE_ERROR, "ApiCallCommand :: no support link: $link")
    }

    fun nullScreenShow(screenName: String?) {
        track(TYPE_ERROR, "TripModeBottomSheet :: no support link: $screenName")
    }

    fun flightsAreNotScheduled() {
        track(TYPE_ERROR, "TripProductInfoUseCaseImpl :: It is on branch A, flights are not scheduled")
    }

    fun flightStatusDataIsnull() {
        track(TYPE_ERROR, "TripModeBottomSheet :: Flight Status data is null")
    }
}
