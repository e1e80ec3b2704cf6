/*
 * String keys and values used when tracking permission events: action names, data keys, status
 * values and permission types.
 */
package com.ixnerex.webkit.tracker

/**
 *  Class with constants of permission
 */
internal object PermissionConstants {
    // actions
    const val TRACK_ACTION_SHOW = "show"
    const val TRACK_ACTION_CLICK = "click"

    // data
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS = "status"
    /**
     * Click events use one of these statuses, chosen by the granted flag.
     */
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED = "rejected"
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED = "authorized"
    const val TRACK_PERMISSION_EXTRA_DATA_TYPE = "type"

    // permissions
    const val PERMISSION_LOCATION = "location"
    internal const val PERMISSION_LOCATION_SETTING = "location-setting"
}
