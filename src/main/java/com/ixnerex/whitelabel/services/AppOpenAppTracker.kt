/*
 * Reports each app open to several analytics sinks and decides when a lifecycle start counts as a
 * new open. trackOpenApp records the open time first. It then rewrites the incoming URI for the
 * active brand, or falls back to an https URI built from the web domain. The result goes to UPA,
 * to Adjust and to the mobile-interactions tracker. shouldTrackOpenAppForAppLifecycleOnStart reads
 * the time that only trackOpenApp writes, so it stays false until trackOpenApp has run once in the
 * process. buildOpenAppToMobileInteractions gathers device, locale, auth, push, Derbia, A/B,
 * remote-config and permission values into one string map.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import android.net.Uri
import android.os.SystemClock

import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri

import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.ab.getBranchFlightStatus
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.AppFeaturesRemoteConfigHelper
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.upa.tracker.UpaOpenAppTracker
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider

import java.text.SimpleDateFormat
import java.util.Locale

object AppOpenAppTracker : OpenAppTracker {

    /**
     * Compared against a difference of SystemClock.elapsedRealtime values, so it is in
     * milliseconds of uptime, not wall-clock time.
     */
    private const val APP_LIFECYCLE_ON_START_OPEN_APP_THRESHOLD_MILLIS = 2000

    private const val AB_PREFIX = "AB_"

    private const val DERBIA_TRIP_STATUS = "derbia_trip_status"
    private const val DERBIA_TRAVEL_HISTORY = "derbia_travel_history"
    private const val DERBIA_DATE = "derbia_date"

    private const val BESTDAY_BRAND_NAME = "bestday"
    private const val VIAJANET_BRAND_NAME = "viajanet"
    private const val FALABELLA_BRAND_NAME = "falabella"
    private const val HTTPS = "https://"

    /**
     * Locale.US keeps the formatted digits and zone offset independent of the device locale; both
     * loginDate and derbia_date use this pattern.
     */
    private val loginDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
    /**
     * 0L means no open has been tracked in this process yet; elapsedRealtime keeps it unaffected
     * by changes to the device clock.
     */
    private var prevOpenAppDateTime: Long = 0L

    /**
     * With the previous open at 10000 and now 12500, the gap of 2500 is over 2000, so this returns
     * true; at exactly 12000 it returns false because the comparison is strict.
     */
    override fun shouldTrackOpenAppForAppLifecycleOnStart() =
        (prevOpenAppDateTime != 0L) && (SystemClock.elapsedRealtime() - prevOpenAppDateTime > APP_LIFECYCLE_ON_START_OPEN_APP_THRESHOLD_MILLIS)

    override fun trackOpenApp(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean, context: Context) {
        // Computed here because trackOpenAppToMobileInteractions receives no Context, only this
        // flag.
        val isThereAtLeastOneWidgetInstalled =
            DespegarWidgetProvider.isThereAtLeastOneWidgetInstalled(
                context
            )
        // Set before any tracker is called, so the threshold check reflects this open even if a
        // later call throws.
        prevOpenAppDateTime = SystemClock.elapsedRealtime()
        // A null URI stays null; otherwise the host rewrite works on the URI's string form.
        var openAppData = openAppUri?.toString()?.let { mobileWLUriString ->
            replaceFromMobileWL(mobileWLUriString).toUri()
        }
        // If webKitDomain is also null, openAppData stays null and null is what every tracker
        // below receives.
        if (openAppData == null) {
            AbstractApplication.instance.applicationServices.environment.webKitDomain()
                ?.let { domain ->
                    openAppData = (HTTPS + domain).toUri()
                }
        }
        // One parameter map feeds both UPA and, after conversion, Adjust, so the two sinks see the
        // same values.
        val openAppParametersMap = UpaOpenAppTracker.buildOpenAppParameters(openAppData, referrer)
        UpaOpenAppTracker.trackOpenApp(openAppParametersMap)
        AdjustTracker.trackOpenApp(openAppData, with(UpaOpenAppTracker) { openAppParametersMap.convertForAdjustOpenApp() })
        trackOpenAppToMobileInteractions(openAppData, referrer, isColdStart, isThereAtLeastOneWidgetInstalled)
    }

    private fun replaceFromMobileWL(mobileWLUriString: String): String = when (AbstractApplication.instance.applicationServices.brandName.lowercase(Locale.getDefault())) {
        BESTDAY_BRAND_NAME -> { mobileWLUriString.replace("www.bestday.com", "mobile-wl.bestday.com", true) }
        VIAJANET_BRAND_NAME -> { mobileWLUriString.replace("www.viajanet.com", "mobile-wl.viajanet.com", true) }
        FALABELLA_BRAND_NAME -> { mobileWLUriString.replace("www.viajesfalabella.", "mobile-wl.viajesfalabella.", true) }
        else -> mobileWLUriString
    }

    override fun trackOpenAppToMobileInteractions(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean, isWidgetInstalled: Boolean) {
        // The map is supplied through a lambda, so it is built by the code inside track rather
        // than before this call.
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker.track(MobileInteractionsTracker.Action.OPEN, "open-app") {
            buildOpenAppToMobileInteractions(openAppUri, referrer, isColdStart, isWidgetInstalled)
        }
    }

    @Suppress("ComplexMethod")
    @VisibleForTesting
    internal fun buildOpenAppToMobileInteractions(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean, isWidgetInstalled: Boolean): Map<String, String> = mutableMapOf<String, String>().apply result@{
        // The url and referrer keys are left out entirely when null rather than stored as text.
        openAppUri?.let { this["url"] = it.toString() }
        referrer?.let { this["referrer"] = it.toString() }
        this["app_name"] = "AndroidApp"
        this["app_version_code"] = AndroidUtils.getAppVersionCode().toString()
        this["app_hardware_model"] = AndroidUtils.getDeviceModel()
        this["app_system_version"] = AndroidUtils.getPlatformVersion()
        this["coldStart"] = isColdStart.toString()
        this["widgets_installed"] = isWidgetInstalled.toString()

        AbstractApplication.instance.applicationServices.environment.apply {
            // Both country keys appear together or not at all; language "es" with country "AR"
            // gives "es-AR".
            countryCode?.let {
                this@result["country"] = it
                this@result["app_language_and_country"] = "${language}-$it"
            }
        }

        AdjustTracker.getAdjustAdid()?.let {
            this["adid"] = it
        }

        // Any exception here is only logged; keys already written stay, so social_id can be
        // present without loginDate or loggedLevel.
        try {
            if (AuthApi.isInitialized()) {
                AuthApi.get().apply {
                    userLogged?.let { user ->
                        this@result["social_id"] = user.id
                        accessTokenCreationDate?.let {
                            this@result["loginDate"] = loginDateFormat.format(it)
                        }
                    }
                    // Written whenever AuthApi is initialized, even when no user is logged in.
                    this@result["loggedLevel"] = userLoggedLevel.name.lowercase()
                }
            }
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Unexpected Exception trying to get logged user data", ex)
        }

        CommunicationsApi.firebaseFcmToken?.let {
            this["fcm_token"] = it
        }

        // The stored status may be null, and each of its three fields is added only when present;
        // derbia_date uses the same format as loginDate.
        AbstractApplication.instance.applicationServices.userEnvironment.readLastUserDerbiaStatus().apply {
            this?.tripStatus?.let { tripStatus ->
                this@result[DERBIA_TRIP_STATUS] = tripStatus
            }
            this?.travelHistory?.let { travelHistory ->
                this@result[DERBIA_TRAVEL_HISTORY] = travelHistory
            }
            this?.derbiaDate?.let { derbiaDate ->
                this@result[DERBIA_DATE] = loginDateFormat.format(derbiaDate)
            }
        }

        // Always present, unlike most keys above, which depend on available data.
        this["${AB_PREFIX}FLIGHT_STATUS"] = AbstractApplication.instance.applicationServices.abTestingManager.getBranchFlightStatus().branch

        AppFeaturesRemoteConfigHelper.getAppFeatures()?.let {
            this["xdesp-AppFeatures"] = it
        }

        // Permission keys are added last and use the application instance as context, not the
        // caller's.
        this.putAll(getPermissionsStatus(AbstractApplication.instance))
    }

    /**
     * Always yields exactly two entries, each either "granted" or "denied".
     */
    private fun getPermissionsStatus(context: Context): Map<String, String> =
        mapOf(
            PUSH_OPTION to if (NotificationPermissionChecker.isPermissionGranted(context)) {
                GRANTED
            } else {
                DENIED
            },
            LOCATION_OPTION to if (LocationPermissionChecker.isPermissionGranted(context)) {
                GRANTED
            } else {
                DENIED
            },
        )

    private const val PUSH_OPTION = "pushOption"
    private const val LOCATION_OPTION = "locationOption"
    private const val GRANTED = "granted"
    private const val DENIED = "denied"
}
