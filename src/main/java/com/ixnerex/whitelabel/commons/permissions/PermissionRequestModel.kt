/*
 * One permission request: tracked name, Android permission, referrer and optional flow.
 */
package com.ixnerex.whitelabel.commons.permissions

data class PermissionRequestModel(
    val permissionNameTracking: String,
    val androidPermissionName: String,
    val referrer: String,
    val flow: String?
)
