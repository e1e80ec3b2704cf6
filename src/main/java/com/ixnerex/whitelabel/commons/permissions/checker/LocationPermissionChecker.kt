/*
 * Reports location as granted when coarse location is granted, using the shared base-class
 * permission check.
 */
package com.ixnerex.whitelabel.commons.permissions.checker

import android.Manifest
import android.content.Context

internal object LocationPermissionChecker : AbstractPermissionChecker(), PermissionChecker {
    override fun isPermissionGranted(context: Context): Boolean {
        return isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
