/*
 * Persists Derbia statuses as JSON strings in SharedPreferences under two keys, one for the
 * regular status and one for a forced override. Both save paths stamp the current time into the
 * status, record a breadcrumb with the exception tracker, and write asynchronously with apply.
 * Passing null as the forced status removes the override, so reads fall back to the regular
 * status.
 */
package com.ixnerex.whitelabel.services.derbia.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Calendar

class DerbiaStorageImpl(
    var sharedPreferences: SharedPreferences
) : DerbiaStorage {

    companion object {
        const val BREADCRUMB_NAME = "DERBIA_REQUEST"

        private const val DERBIA_STATUS_KEY = "derbia_status_key"
        private const val FORCED_DERBIA_STATUS_KEY = "forced_derbia_status_key"
        private const val DATE_STYLE = "yyyy-MM-dd'T'HH:mm:ss"
    }

    /**
     * Dates are written as yyyy-MM-dd'T'HH:mm:ss with no zone, and camelCase fields map to
     * snake_case, so derbiaDate becomes derbia_date; reads use this same instance so the stored
     * JSON round-trips.
     */
    private val gson: Gson = GsonBuilder()
        .setDateFormat(DATE_STYLE)
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    override fun saveDerbiaStatus(derbiaStatus: DerbiaStatus) {
        // Mutates the caller's object, overwriting its derbiaDate with the current time before
        // serializing.
        derbiaStatus.derbiaDate = Calendar.getInstance().time
        val jsonStatus = gson.toJson(derbiaStatus)

        AbstractApplication.getInstance().applicationServices.exceptionTracker
            .trackBreadcrumb(
                BREADCRUMB_NAME,
                mapOf(
                    "message" to "saveDerbiaStatus",
                    "data" to jsonStatus
                )
            )

        sharedPreferences.edit()
            .putString(DERBIA_STATUS_KEY, jsonStatus)
            .apply()
    }

    override fun saveForcedDerbiaTripStatus(forcedDerbiaTripStatus: String?) {
        if (forcedDerbiaTripStatus != null) {
            // Builds a status from the given string alone, passing null as the second constructor
            // argument and stamping the current time.
            val forcedStatus = DerbiaStatus(forcedDerbiaTripStatus, null, Calendar.getInstance().time)
            val jsonStatus = gson.toJson(forcedStatus)

            AbstractApplication.getInstance().applicationServices.exceptionTracker
                .trackBreadcrumb(
                    BREADCRUMB_NAME,
                    mapOf(
                        "message" to "forced DerbiaTripStatus",
                        "data" to forcedDerbiaTripStatus
                    )
                )

            sharedPreferences.edit()
                .putString(FORCED_DERBIA_STATUS_KEY, jsonStatus)
                .apply()
        } else {
            // Null clears the override instead of storing it, leaving the regular status in effect
            // for reads.
            wipe()
        }
    }

    /**
     * Removes only the forced entry; the regular status key is left untouched.
     */
    fun wipe() {
        sharedPreferences
            .edit()
            ?.remove(FORCED_DERBIA_STATUS_KEY)
            ?.apply()
    }

    /**
     * A forced status, when present, is returned in place of the regular one. Returns null
     * when nothing has been saved yet.
     */
    override fun getDerbiaStatus(): DerbiaStatus? {
        val jsonForcedStatus = sharedPreferences.getString(FORCED_DERBIA_STATUS_KEY, null)
        val jsonStatus = sharedPreferences.getString(DERBIA_STATUS_KEY, null)

        // Forced JSON wins whenever it is present, with no date comparison against the regular
        // one; if neither key is set the result is null without calling Gson.
        return (jsonForcedStatus ?: jsonStatus)?.let {
            gson.fromJson(it, DerbiaStatus::class.java)
        }
    }
}
