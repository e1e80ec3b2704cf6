/*
 * Callback receiving the requested permission model and whether it was granted.
 */
package com.ixnerex.whitelabel.commons.permissions

interface PermissionRequestResult {
    fun onPermissionResult(permission: PermissionRequestModel, granted: Boolean)
}
