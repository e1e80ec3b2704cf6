/*
 * Sends permission interaction events to the app's mobile interactions tracker under the
 * permission category, merging the caller's extra data with flow and referrer entries.
 */
package com.ixnerex.whitelabel.commons.permissions

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.PermissionConstants.TRACK_PERMISSION_CATEGORY
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object PermissionTracker {
    fun logEvent(
        action: MobileInteractionsTracker.Action,
        flow: String?,
        referrer: String?,
        data: Map<String, String>? = null,
    ) {
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
            .track(
                action,
                TRACK_PERMISSION_CATEGORY,
                data = addFlow(flow, referrer, data)
            )
    }

    /**
     * Copies data into a new map, then sets "fl" to flow or "app-permission" when null, overriding
     * any "fl" in data; "referrer" is added only when non-null. E.g. flow null, referrer "home"
     * gives fl=app-permission, referrer=home.
     */
    private fun addFlow(flow: String?, referrer: String?, data: Map<String, String>?): Map<String, String> {
        val validatedData = mutableMapOf<String, String>()
        data?.forEach { (key, value) ->
            validatedData[key] = value
        }
        if (flow != null) {
            validatedData["fl"] = flow
        } else {
            validatedData["fl"] = "app-permission"
        }
        referrer?.let {
            validatedData["referrer"] = it
        }
        return validatedData
    }
}
