/*
 * Wraps the Adjust SDK as a process-wide singleton. init stores the host's context and optional
 * exception reporter, configures and starts Adjust, and begins an asynchronous fetch of the Google
 * advertising id. init must run before any other member, because the context and the preferences
 * helper are lateinit and throw when read earlier. Tracking calls build events that carry the
 * advertising id, an optional UPA_ID and a persisted client id, then add the caller's parameters.
 * An empty event token is reported as a warning instead of throwing.
 */
package com.ixnerex.whitelabel.adjust

import android.net.Uri

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.ixnerex.whitelabel.adjust.init.AdjustAppSecret
import com.ixnerex.whitelabel.adjust.init.AdjustEnvironment
import com.ixnerex.whitelabel.adjust.interfaces.IAdjustTrackerAppContext
import com.ixnerex.whitelabel.adjust.interfaces.IExceptionAdjustTracker
import com.ixnerex.whitelabel.adjust.lifecycle.AdjustLifecycleCallbacks
import com.ixnerex.whitelabel.adjust.model.AdjustTrackingInfo
import com.ixnerex.whitelabel.adjust.preference.SharedPreferencesUtils

import java.util.UUID

object AdjustTracker {
    private lateinit var appContext: IAdjustTrackerAppContext
    private lateinit var sharedPreferencesUtils: SharedPreferencesUtils
    private var googleAdvertisingId: String? = null
    private var exceptionTracker: IExceptionAdjustTracker? = null
    private var clientId: String? = null
    private var onDeeplinkResponseListener: ((url: Uri) -> Unit)? = null

    fun init(
        adjustTrackerAppContext: IAdjustTrackerAppContext,
        exceptionAdjustTracker: IExceptionAdjustTracker? = null
    ) {
        appContext = adjustTrackerAppContext
        exceptionTracker = exceptionAdjustTracker

        val application = adjustTrackerAppContext.applicationContext()

        // Registered before Adjust.onCreate starts the SDK, so it is in place from the first
        // session.
        if (!appContext.upaId().isNullOrEmpty()) {
            Adjust.addSessionCallbackParameter("UPA_ID", appContext.upaId())
        }
        Adjust.onCreate(build())
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        // Created after Adjust starts, and getClientId depends on it.
        sharedPreferencesUtils = SharedPreferencesUtils(application)

        // This is asynchronous: until the callback runs, googleAdvertisingId is null and events
        // send a null IDFA.
        Adjust.getGoogleAdId(application) { googleAdvertisingId = it }
    }

    fun setOnDeepLinkResponseListener(onDeeplinkResponseListener: ((url: Uri) -> Unit)?) {
        this.onDeeplinkResponseListener = onDeeplinkResponseListener
    }

    private val isProduction: Boolean
        get() = appContext.environment() == AdjustEnvironment.PRODUCTION

    private fun getAdjustAppSecret(): AdjustAppSecret = appContext.adjustAppSecret()
    private val adjustAppToken get() = appContext.adjustAppToken()
    private val environment get() = appContext.environment()

    private fun build(): AdjustConfig =
        AdjustConfig(
            appContext.applicationContext(),
            adjustAppToken,
            environment.value,
            isProduction
        ).apply {
            val adjustAppSecret = getAdjustAppSecret()
            setAppSecret(
                adjustAppSecret.id.toLong(),
                adjustAppSecret.info1.toLong(),
                adjustAppSecret.info2.toLong(),
                adjustAppSecret.info3.toLong(),
                adjustAppSecret.info4.toLong()
            )
            // Forwards deferred deep links to the registered listener. The listener is read at
            // delivery time, so one set after init still receives them. Returning false keeps the
            // SDK from opening the link itself.
            setOnDeeplinkResponseListener {
                this@AdjustTracker.onDeeplinkResponseListener?.invoke(it)
                return@setOnDeeplinkResponseListener false
            }
        }

    fun getTrackingInfo() = AdjustTrackingInfo(getAdjustAdid(), getClientId(), googleAdvertisingId())

    fun getAdjustAdid() = Adjust.getAdid()

    fun googleAdvertisingId(): String? = googleAdvertisingId

    /**
     * Resolved once and cached. It is loaded from preferences, or a new random UUID is saved there
     * when the stored value is null or empty, so the id survives restarts.
     */
    fun getClientId(): String? {
        if (clientId == null) {
            val savedClientId = sharedPreferencesUtils.loadPreference("firebaseGaClientIdKey")
            clientId = if (savedClientId.isNullOrEmpty()) generateClientId() else savedClientId
        }
        return clientId
    }

    fun trackOpenApp(url: Uri?, parameters: Map<String, String>) {
        // Without a configured token nothing is tracked, including the open-URL call below, and a
        // warning is logged instead.
        if (appContext.adjustOpenAppEventToken().isEmpty()) {
            logWarningException("Required Adjust event open app token")
            return
        }

        Adjust.trackEvent(buildParams(appContext.adjustOpenAppEventToken(), parameters))
        if (url != null) {
            Adjust.appWillOpenUrl(url, appContext.applicationContext())
        }
    }

    fun trackUserLogin(parameters: Map<String, String>) {
        // Same guard as trackOpenApp: an empty login token logs a warning and skips the event.
        if (appContext.adjustUserLoginEventToken().isEmpty()) {
            logWarningException("Required Adjust event user login token")
            return
        }
        Adjust.trackEvent(buildParams(appContext.adjustUserLoginEventToken(), parameters))
    }

    fun setPushToken(token: String) {
        Adjust.setPushToken(token, appContext.applicationContext())
    }

    private fun buildParams(adjustEventToken: String, parameters: Map<String, String>): AdjustEvent {
        val event = AdjustEvent(adjustEventToken)
        event.addParameter("IDFA", googleAdvertisingId)

        if (!appContext.upaId().isNullOrEmpty()) {
            event.addParameter("UPA_ID", appContext.upaId())
        }

        // cid calls getClientId, so the first event may create and persist the client id.
        event.addParameter("cid", getClientId())

        for (entry in parameters) {
            event.addParameter(entry.key, entry.value)
        }

        return event
    }

    /**
     * Each parameter goes to both callback and partner parameters, which keeps the two sets
     * identical.
     */
    private fun AdjustEvent.addParameter(key: String, value: String?) {
        this.addCallbackParameter(key, value)
        this.addPartnerParameter(key, value)
    }

    private fun generateClientId(): String {
        var randomUUIDString = UUID.randomUUID().toString()
        sharedPreferencesUtils.savePreference("firebaseGaClientIdKey", randomUUIDString)
        return randomUUIDString
    }

    /**
     * Both overloads prefix the message and do nothing when no exception tracker was given to
     * init.
     */
    internal fun logWarningException(message: String, throwable: Throwable) {
        exceptionTracker?.logWarningException("AdjustTracker: $message", throwable)
    }

    internal fun logWarningException(message: String) {
        exceptionTracker?.logWarningException("AdjustTracker: $message")
    }
}
