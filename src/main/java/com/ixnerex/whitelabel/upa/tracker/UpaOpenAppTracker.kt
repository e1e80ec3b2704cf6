package com.ixnerex.whitelabel.upa.tracker

import android.app.Activity
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.ixnerex.whitelabel.upa.tracker.UpaParametersHelper.OpenAppAccessType
import com.ixnerex.whitelabel.upa.tracker.UpaParametersHelper.addAdjustIdsParameters
import com.ixnerex.whitelabel.upa.tracker.UpaParametersHelper.addDateTime
import com.ixnerex.whitelabel.upa.tracker.UpaParametersHelper.addPrevOpenappDatetime
import com.ixnerex.whitelabel.upa.tracker.UpaParametersHelper.convertOpenAppParametersForAdjustOpenApp
import com.ixnerex.whitelabel.upa.tracker.UpaParametersHelper.filterForUpaOpenApp
import com.ixnerex.whitelabel.upa.tracker.utils.ReferrerUtils
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Tracks OpenApp metrics for the APP.
 */
object UpaOpenAppTracker {

    private const val OPEN_APP_SAVED_INSTALL_TIME: String = "openAppSavedInstallTime"
    private const val PARTNER_ID = "partner_id"
    private const val WAIT_ADJUST_ADID_RETRY_INTERVAL_MILLIS = 2000L
    private const val MAX_WAIT_ADJUST_ADID_RETRY_COUNT = 5

    private const val UNDEFINED: Long = 0
    private const val SEND_IMMEDIATELY = true

    @Volatile
    private var openAppSavedInstallTime: Long = 0

    @Volatile
    private var waitAdjustAdidEnabled: Boolean = true

    private var prevOpenappDatetime: Long? = null

    /**
     * Sends openapp information to upa from the app.
     *
     * @param openAppParameters parameters obtained through [UpaOpenAppTracker.buildOpenAppParameters]
     */
    fun trackOpenApp(openAppParameters: Map<String, String>) {
        try {
            val parameters = mutableMapOf<String, Any>()
            parameters.putAll(openAppParameters.filterForUpaOpenApp())
            prevOpenappDatetime?.let { parameters.addPrevOpenappDatetime(it) }

            val now = System.currentTimeMillis()
            parameters.addDateTime(now)
            UpaTracker.upaTrackerAppContext.partnerId?.let { parameters[PARTNER_ID] = it }

            // Saved only after the previous value was added above, so each event carries the time
            // of the open app before it, and the first one in the process has no previous time.
            prevOpenappDatetime = now

            // The lambda runs inside the track call, so the Adjust ids are added after the
            // optional wait for the Adid rather than when the event is built.
            UpaTracker.track({ addAdjustIdsParameters(parameters) }, SEND_IMMEDIATELY)
        } catch (e: Exception) {
            UpaTracker.logWarningException("Unexpected exception tracking OpenApp", e)
        }
    }

    /**
     * Builds the parameters needed for sending openapp to analytics from the app according with the received intent.
     *
     * @param openAppUri a [Uri] representing the openapp inside the app. It should not be a universal link but rather a deep link.
     * @param referrer a [Uri] representing the referrer received from the google referrer API or the UpaOpenAppTracker.getReferrer(Activity) method.
     *
     * @return the map of parameters to be sent to [UpaTracker.track]. Returns an empty Map on error.
     */
    fun buildOpenAppParameters(openAppUri: Uri?, referrer: Uri?): Map<String, String> {
        return try {
            // getAccessType must run before getInstallTime, because it loads or saves the install
            // time that getInstallTime reads.
            val openAppAccessType = getAccessType()
            val installTime = getInstallTime()
            UpaParametersHelper.buildOpenAppParameters(openAppUri, referrer, generateNewOpenAppId(), openAppAccessType, installTime)
        } catch (e: Exception) {
            UpaTracker.logWarningException("Unexpected exception building OpenApp parameters", e)
            // On any failure an empty map is returned, and the caller still gets usable input for
            // trackOpenApp.
            emptyMap()
        }
    }

    /**
     * Converts the result from [UpaOpenAppTracker.buildOpenAppParameters] as given to
     * [UpaTracker.track] to another map ready to be sent to the Adjust OpenApp event
     *
     * @return the map of parameters to be sent directly to the adjust OpenApp event
     */
    fun Map<String, String>.convertForAdjustOpenApp(): Map<String, String> {
        return convertOpenAppParametersForAdjustOpenApp()
    }

    fun getReferrer(activity: Activity): Uri? {
        return ReferrerUtils.getReferrer(activity)
    }

    /**
     * Flag to be used as a hint for that UpaOpenAppTracker will only call [UpaTracker.track] if Adjust Adid was reported
     *
     * If [trackOpenApp] is called before Adjust Adid was initialized and this is false then [trackOpenApp] will not block until
     *  the Adjust Adid is obtained before calling to [UpaTracker.track].
     *
     * When this is set to false but the Adid already arrived then calls to [trackOpenApp] will behave as if this was set to true
     *
     * @param enabled false disables blocking of [trackOpenApp] to wait for Adjust Adid
     */
    fun setWaitAdjustAdidEnabled(enabled: Boolean) {
        waitAdjustAdidEnabled = enabled
    }

    private fun generateNewOpenAppId() = UUID.randomUUID().toString()

    private fun getAccessType(): OpenAppAccessType {
        // If the previously saved install time is different from 0 then it is not a recently installed app (true open app)
        // If it is 0 and the first install time equals the last update time of the app then it is a new app (install type)
        // If it is 0 and the first install time differs from the last update time then it is a recently updated app (true open app)
        return if (getAndUpdateSavedInstallTime() != UNDEFINED) {
            OpenAppAccessType.OPEN
        } else {
            val packageInfo = getPackageInfo()
            // Equal first install and last update times mean the app was never updated since
            // install; a difference means an update, which counts as an open.
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) OpenAppAccessType.OPEN else OpenAppAccessType.INSTALL
        }
    }

    // Returns the install time saved before this call, or UNDEFINED when none was saved yet
    private fun getAndUpdateSavedInstallTime(): Long {
        // The in-memory value avoids reading preferences again; UNDEFINED (0) means neither memory
        // nor storage has been read yet.
        var storedInstallTime = openAppSavedInstallTime
        if (storedInstallTime == UNDEFINED) {
            val sharedPreferences = UpaTracker.sharedPreferences
            storedInstallTime = sharedPreferences.getLong(OPEN_APP_SAVED_INSTALL_TIME, UNDEFINED)
            if (storedInstallTime == UNDEFINED) {
                // Nothing saved yet: remember the first install time of the app
                val firstInstallTime = getPackageInfo().firstInstallTime
                // The memory copy is set too, so getInstallTime works at once, while apply writes
                // to preferences in the background.
                openAppSavedInstallTime = firstInstallTime
                sharedPreferences.edit().putLong(OPEN_APP_SAVED_INSTALL_TIME, firstInstallTime).apply()
            } else {
                openAppSavedInstallTime = storedInstallTime
            }
        }
        // This still returns the value found before saving, so the first call gives 0 even though
        // it stores the install time.
        return storedInstallTime
    }

    private fun getInstallTime(): Long? {
        // Null when nothing has been loaded yet; getAccessType runs first in
        // buildOpenAppParameters so this is filled in by then.
        return openAppSavedInstallTime.takeUnless { it == UNDEFINED }
    }

    private fun getPackageInfo(): PackageInfo = UpaTracker.androidUtils.packageInfo

    private suspend fun waitAdjustAdidIfNeeded() {
        // Checked again inside the loop so that a call to setWaitAdjustAdidEnabled(false) during
        // the wait ends it at the next retry.
        if (!waitAdjustAdidEnabled) {
            return
        }
        // Polls at most 5 times, 2000 ms apart, so the wait is capped at about 10 seconds; it
        // stops early once the Adid is present or waiting is turned off.
        for (attempt in 0 until MAX_WAIT_ADJUST_ADID_RETRY_COUNT) {
            if (!waitAdjustAdidEnabled) {
                break
            }

            if (UpaTracker.upaTrackerAppContext.adjustAdid != null) {
                break
            }

            delay(WAIT_ADJUST_ADID_RETRY_INTERVAL_MILLIS)
        }
        // After a wait that ran out without an Adid, waiting is switched off, so later open apps
        // are not held up for another 10 seconds.
        if (waitAdjustAdidEnabled) {
            if (UpaTracker.upaTrackerAppContext.adjustAdid == null) {
                waitAdjustAdidEnabled = false
            }
        }
    }

    @VisibleForTesting
    internal suspend fun addAdjustIdsParameters(eventAttributes: MutableMap<String, Any>): Map<String, Any> {
        waitAdjustAdidIfNeeded()
        eventAttributes.addAdjustIdsParameters()
        return eventAttributes
    }
}
