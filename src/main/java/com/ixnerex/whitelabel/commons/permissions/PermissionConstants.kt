/*
 * Shared string keys and values for permission requests and their tracking events, so the
 * requester and tracker agree on event names.
 */
package com.ixnerex.whitelabel.commons.permissions

object PermissionConstants {
    const val PERMISSION_NOTIFICATION = "notification"
    const val PERMISSION_LOCATION = "location"

    //Navigation Flow
    const val PERMISSION_FLOW_WEB_VIEW = "webview"
    const val PERMISSION_FLOW_ON_BOARDING = "onboarding"

    /**
     * Appended to a tracked permission name when the user is sent to settings, e.g. "location"
     * becomes "location-setting".
     */
    const val PERMISSION_SETTING = "-setting"
    const val TRACK_PERMISSION_EXTRA_DATA_TYPE = "type"
    const val TRACK_PERMISSION_CATEGORY = "permission"

    // Permission Extra Data
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS = "status"

    const val TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED = "authorized"
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED = "rejected"

}
