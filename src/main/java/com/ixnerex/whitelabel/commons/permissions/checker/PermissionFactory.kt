/*
 * Maps an Android permission string to its checker; only notifications and coarse location are
 * recognized, and any other string yields null.
 */
package com.ixnerex.whitelabel.commons.permissions.checker

import android.Manifest

object PermissionFactory {
    fun create(permission: String): PermissionChecker? {
        return if (permission == Manifest.permission.POST_NOTIFICATIONS) {
            NotificationPermissionChecker
        } else if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            LocationPermissionChecker
        } else {
            null
        }
    }
}
