/*
 * Builds the key/value maps sent for an app-open tracking event and adapts them for two
 * destinations. buildOpenAppParameters adds open-app fields on top of a common map of identity,
 * device and app-context values read from UpaTracker. convertOpenAppParametersForAdjustOpenApp
 * then renames and drops keys for Adjust, while filterForUpaOpenApp drops only the trackeame entry
 * for UPA. A trackeame URL found in the open-app Uri is cached in a field and persisted in
 * UpaTracker.sharedPreferences, so later open-app maps still carry it. Extension functions on
 * MutableMap<String, Any> add Adjust ids and datetime fields to other event maps.
 */
package com.ixnerex.whitelabel.upa.tracker

import android.net.Uri
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl
import com.ixnerex.whitelabel.upa.tracker.utils.AndroidUtils
import com.ixnerex.whitelabel.upa.tracker.utils.EmulatorUtils
import com.ixnerex.whitelabel.upa.tracker.utils.ReferrerUtils
import java.util.Locale

internal object UpaParametersHelper {

    // UPA KEYS
    private const val UPA_INSTALLATION_SOURCE = "source_context"
    private const val UPA_APP_INSTALLATION_DATE = "starttime"
    private const val UPA_OPEN_APP_ID = "item_id"
    private const val UPA_IS_EMULATOR = "context"
    private const val UPA_ADJUST_CLIENT_ID = "adjustClientId"

    // ADJUST KEYS
    private const val ADJUST_UPA_EVENT = "upa_event" // Replaces UPA event
    private const val ADJUST_DEVICE_ID = "deviceid" // Replaces UPA deviceId

    private const val ADJUST_INSTALLATION_SOURCE = "installSrc"
    private const val ADJUST_APP_INSTALLATION_DATE = "appInstDate"
    private const val ADJUST_OPEN_APP_ID = "openappid"
    private const val ADJUST_IS_EMULATOR = "isEmu"

    // OPEN_APP KEYS
    private const val URL = "url"
    private const val REFERRER = "referrer"
    private const val OPEN_APP_ACCESS_TYPE = "access_type"

    // BASIC KEYS
    private const val ID = "id"
    private const val USER_ID = "userid"
    private const val PREV_OPENAPP_DATETIME = "prev_openapp_datetime"
    private const val DATETIME = "datetime"
    private const val COMPANY_ID = "company_id"
    private const val COUNTRY_CODE = "cc"
    private const val DOMAIN_NAME = "dn"
    private const val DOMAIN_NAME_VALUE = "appmobile"
    private const val DEVICE_TYPE = "dtype"
    private const val DEVICE_BRAND_NAME = "dbr"
    private const val DEVICE_MODEL = "dmdl"
    private const val DEVICE_OS = "dos"
    private const val DEVICE_OS_VALUE = "Android"
    private const val DEVICE_OS_VERSION = "dosv"
    private const val CHANNEL = "ch"
    private const val APP_VERSION = "appv"
    private const val LANGUAGE = "lan"
    private const val TRACKING_CLIENT = "tcli"
    private const val X_CLIENT_KEY = "xClient"
    private const val DESPEGAR_ID = "despegarid"
    private const val DEVICE_GA_ID = "gaid"
    private const val DEVICE_ID = "deviceId"
    private const val USER_AGENT = "userAgent"
    private const val IP = "ip"
    private const val IP_VALUE = "0.0.0.0"
    private const val EVENT = "event"
    private const val EVENT_TYPE = "eventtype"
    private const val FLOW_TYPE = "fl"
    private const val PRODUCT_ID = "pr"
    private const val PAGEVIEW_ID = "pageview_id"
    private const val LOGGED_LEVEL = "loggedLevel"
    private const val LOGGED_LEVEL_0 = "level0"
    private const val LOGGED_LEVEL_2 = "level2"
    private const val DEFAULT_GA_ID_VALUE = "00000000-0000-0000-0000-000000000000"

    // INTERNAL
    private const val ADID = "adid"

    private const val TRACKEAME_URL = "trackeame_url"
    private const val TRACKEAME_URL_QUERY_PARAM = "trackeameUrl"
    private const val TRACKEAME_URL_PREFERENCES_KEY = "upaUrl"

    /**
     * In-memory cache shared by saveTrackeameUrlIfNeeded and getTrackeameUrl. Null means
     * preferences have not been read yet, and an empty string means they were read and held
     * nothing.
     */
    private var trackeameUrl: String? = null

    // Keys corresponding to values that should not be sent for Adjust and UPA
    private val EXCLUDE_KEYS_FOR_ADJUST = setOf(OPEN_APP_ACCESS_TYPE, LOGGED_LEVEL, DESPEGAR_ID)
    private val EXCLUDE_KEYS_FOR_UPA = setOf(TRACKEAME_URL)

    // UPA keys to Adjust keys mapping
    private val UPA_TO_ADJUST_KEY_MAPPING = mapOf(
        EVENT to ADJUST_UPA_EVENT,
        DEVICE_ID to ADJUST_DEVICE_ID,
        UPA_OPEN_APP_ID to ADJUST_OPEN_APP_ID,
        UPA_IS_EMULATOR to ADJUST_IS_EMULATOR,
        UPA_INSTALLATION_SOURCE to ADJUST_INSTALLATION_SOURCE,
        UPA_APP_INSTALLATION_DATE to ADJUST_APP_INSTALLATION_DATE
    )

    internal enum class OpenAppAccessType {
        OPEN,
        INSTALL,
        REINSTALL;
    }

    /**
     * Common values are written first and open-app fields after, so any shared key takes its
     * open-app value. URL, referrer, page view id, installation date and trackeame URL are added
     * only when non-null. The result is a LinkedHashMap, so keys keep their insertion order.
     */
    internal fun buildOpenAppParameters(
        openAppUri: Uri?,
        referrer: Uri?,
        openAppId: String,
        accessType: OpenAppAccessType,
        installationTime: Long?
    ): MutableMap<String, String> =
        buildCommonUpaParameters("event-selection", "home", "filter", "OpenApp").apply {
            openAppUri?.toString()?.let { this[URL] = it }
            ReferrerUtils.getReferrerCategory(referrer)?.let { this[REFERRER] = it }
            this[UPA_OPEN_APP_ID] = openAppId
            // The fixed Locale.US keeps the lowercasing independent of the device locale. For
            // example, REINSTALL becomes "reinstall".
            this[OPEN_APP_ACCESS_TYPE] = accessType.name.toLowerCase(Locale.US)
            PageViewIdRepositoryImpl.getInstance().getValue()?.let { this[PAGEVIEW_ID] = it }

            installationTime?.let {
                this[UPA_APP_INSTALLATION_DATE] = it.toString()
            }

            this[DEVICE_ID] = UpaTracker.upaTrackerAppContext.deviceId
            this[UPA_INSTALLATION_SOURCE] = UpaTracker.upaTrackerAppContext.installationSource
            // Stored as the Boolean's text, "true" or "false".
            this[UPA_IS_EMULATOR] = EmulatorUtils.isEmulator().toString()

            // Saving must come before reading. Reading returns the cached field, so with the order
            // reversed a URL in the current Uri would not be attached until the next open.
            saveTrackeameUrlIfNeeded(openAppUri)
            getTrackeameUrl()?.let { this[TRACKEAME_URL] = it }
        }

    /**
     * Adds the four event-describing keys on top of the base map built by the no-argument
     * overload.
     */
    private fun buildCommonUpaParameters(
        flowType: String,
        productId: String,
        event: String,
        eventType: String
    ): MutableMap<String, String> {
        return buildCommonUpaParameters().apply {
            this[FLOW_TYPE] = flowType
            this[PRODUCT_ID] = productId
            this[EVENT] = event
            this[EVENT_TYPE] = eventType
        }
    }

    /**
     * Starts from linkedMapOf so the base keys come first, in this order, in every map built here.
     */
    private fun buildCommonUpaParameters(): MutableMap<String, String> {
        return linkedMapOf<String, String>().apply {
            val upaId = UpaTracker.getUpaId()

            // The same UPA id fills both the id and userid keys.
            this[ID] = upaId
            this[USER_ID] = upaId

            // The country code is uppercased. If it is null, the cc key is left out.
            UpaTracker.upaTrackerAppContext.countryCode?.toUpperCase(Locale.US)?.let {
                this[COUNTRY_CODE] = it
            }

            this[DOMAIN_NAME] = DOMAIN_NAME_VALUE

            UpaTracker.androidUtils.let { androidUtils ->
                this[DEVICE_TYPE] = androidUtils.deviceType
                this[DEVICE_BRAND_NAME] = androidUtils.deviceBrandName
                this[DEVICE_MODEL] = androidUtils.deviceModel
                this[DEVICE_OS] = DEVICE_OS_VALUE
                this[DEVICE_OS_VERSION] = androidUtils.platformVersion
                this[CHANNEL] = UpaTracker.upaTrackerAppContext.channel
                this[APP_VERSION] = androidUtils.appVersionCode.toString()
            }

            this[LANGUAGE] = UpaTracker.upaTrackerAppContext.language.toUpperCase(Locale.US)
            this[TRACKING_CLIENT] = UpaTracker.upaTrackerAppContext.upaTcli
            this[X_CLIENT_KEY] = UpaTracker.upaTrackerAppContext.xClient
            this[COMPANY_ID] = UpaTracker.upaTrackerAppContext.companyId

            UpaTracker.upaTrackerAppContext.customUserAgent?.let { this[USER_AGENT] = it }

            this[IP] = IP_VALUE

            val socialId = UpaTracker.upaTrackerAppContext.socialId
            // The logged level depends only on whether a social id exists: level2 with one, level0
            // without. The despegarid key is added only in the level2 case.
            this[LOGGED_LEVEL] = if (socialId != null) LOGGED_LEVEL_2 else LOGGED_LEVEL_0
            socialId?.let { this[DESPEGAR_ID] = it }

            // Falls back to DEFAULT_GA_ID_VALUE, so gaid is always present.
            this[DEVICE_GA_ID] = UpaTracker.upaTrackerAppContext.googleAdvertisingId
                ?: DEFAULT_GA_ID_VALUE
        }
    }

    /**
     * Each Adjust id is added only when the app context holds a non-null value.
     */
    internal fun MutableMap<String, Any>.addAdjustIdsParameters() {
        UpaTracker.upaTrackerAppContext.adjustCid?.let { this[UPA_ADJUST_CLIENT_ID] = it }
        UpaTracker.upaTrackerAppContext.adjustAdid?.let { this[ADID] = it }
    }

    /**
     * Keys are renamed first and filtered after, so exclusion is checked against the renamed keys.
     * This works because none of the excluded keys appears in the mapping. If two source keys map
     * to the same name, toMap keeps the later pair. The trackeame_url entry is kept here.
     */
    internal fun Map<String, String>.convertOpenAppParametersForAdjustOpenApp(): Map<String, String> {
        return this.map { (key, value) ->
            Pair(UPA_TO_ADJUST_KEY_MAPPING[key] ?: key, value)
        }.toMap().filter { EXCLUDE_KEYS_FOR_ADJUST.contains(it.key).not() }.toMap()
    }

    /**
     * Removes only trackeame_url and leaves every other key and value unchanged.
     */
    internal fun Map<String, String>.filterForUpaOpenApp(): Map<String, String> {
        return this.filter { EXCLUDE_KEYS_FOR_UPA.contains(it.key).not() }.toMap()
    }

    /**
     * Company id is always overwritten. Datetime is set only when absent, so a value placed
     * earlier, for example by addDateTime, is kept.
     */
    internal fun MutableMap<String, Any>.addUpaBasicParameters(timeMillis: Long) {
        val companyId = UpaTracker.upaTrackerAppContext.companyId
        this[COMPANY_ID] = companyId
        if (this[DATETIME] == null) {
            this[DATETIME] = timeMillis
        }
    }

    /**
     * Unlike addUpaBasicParameters, this overwrites any existing datetime.
     */
    internal fun MutableMap<String, Any>.addDateTime(timeMillis: Long) {
        this[DATETIME] = timeMillis
    }

    internal fun MutableMap<String, Any>.addPrevOpenappDatetime(timeMillis: Long) {
        this[PREV_OPENAPP_DATETIME] = timeMillis
    }

    /**
     * Does nothing unless the Uri has a trackeameUrl query parameter. A Uri without it leaves the
     * previously saved URL in place. When present, the URL updates both the cache and preferences,
     * and apply() writes preferences asynchronously.
     */
    private fun saveTrackeameUrlIfNeeded(uri: Uri?) {
        uri?.let {
            val trackeameUrl = it.getQueryParameter(TRACKEAME_URL_QUERY_PARAM)
            trackeameUrl?.let { url ->
                this.trackeameUrl = url
                UpaTracker.sharedPreferences.edit()
                    .putString(TRACKEAME_URL_PREFERENCES_KEY, url).apply()
            }
        }
    }

    /**
     * On the first call the cache is filled from preferences with "" as the default. After that it
     * is non-null and preferences are not read again, so later values come only from
     * saveTrackeameUrlIfNeeded. An empty value is returned as null.
     */
    private fun getTrackeameUrl(): String? {
        if (UpaParametersHelper.trackeameUrl == null) {
            UpaParametersHelper.trackeameUrl =
                UpaTracker.sharedPreferences.getString(TRACKEAME_URL_PREFERENCES_KEY, "")
        }
        return UpaParametersHelper.trackeameUrl?.takeIf { it.isNotEmpty() }
    }
}
