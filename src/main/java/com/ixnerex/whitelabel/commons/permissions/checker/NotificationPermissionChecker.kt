/*
 * Decides whether the app may post notifications, picking the check by API level so callers get
 * one answer on every Android version.
 */
package com.ixnerex.whitelabel.commons.permissions.checker

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

internal object NotificationPermissionChecker : AbstractPermissionChecker(), PermissionChecker {
    // Before Tiramisu there is no runtime notification permission, so check whether notifications are enabled
    private fun notificationPermissionIsEnablePreviousVersions(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    override fun isPermissionGranted(context: Context): Boolean {
        // From API 33 the runtime POST_NOTIFICATIONS grant decides; earlier versions rely on the
        // app-level notifications setting.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            notificationPermissionIsEnablePreviousVersions(context)
        }
    }
}
