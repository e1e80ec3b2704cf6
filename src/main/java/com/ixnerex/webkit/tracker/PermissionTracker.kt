/*
 * Records permission prompt events. Each public method builds an action and a data map from
 * PermissionConstants, and track logs them and forwards them to WebKit.permissionTracker. Show
 * events carry only the permission type, while click events carry the location type plus an
 * authorized or rejected status.
 */
package com.ixnerex.webkit.tracker

import android.util.Log
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.tracker.PermissionConstants.PERMISSION_LOCATION
import com.ixnerex.webkit.tracker.PermissionConstants.TRACK_ACTION_CLICK
import com.ixnerex.webkit.tracker.PermissionConstants.TRACK_ACTION_SHOW
import com.ixnerex.webkit.tracker.PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS
import com.ixnerex.webkit.tracker.PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED
import com.ixnerex.webkit.tracker.PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED
import com.ixnerex.webkit.tracker.PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_TYPE

internal object PermissionTracker {

    /**
     * Logs each event at warning level under the tag location, then passes the same action,
     * referrer and data to logEvent.
     */
    private fun track(action: String, referrer: String?, data: Map<String, String>? = null) {

        Log.w("location", "track: action = $action, referrer = $referrer, data = $data")

        WebKit.permissionTracker.logEvent(action, referrer, data)
    }

    /**
     * For example, trackShowPermission(ref) sends action show with data {type=location}.
     */
    fun trackShowPermission(referrer: String?, permissionType: String = PERMISSION_LOCATION) {
        track(action = TRACK_ACTION_SHOW, referrer, mapOf(TRACK_PERMISSION_EXTRA_DATA_TYPE to permissionType))
    }

    fun trackClickPermission(referrer: String?, isGranted: Boolean) {
        track(
            action = TRACK_ACTION_CLICK,
            referrer,
            data = mapOf(
                TRACK_PERMISSION_EXTRA_DATA_TYPE to PERMISSION_LOCATION,
                TRACK_PERMISSION_EXTRA_DATA_STATUS to if (isGranted) {
                    // An isGranted of true gives status authorized, and false gives rejected.
                    TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED
                } else {
                    TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED
                }
            )
        )
    }
}
