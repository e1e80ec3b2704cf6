/*
 * Asks the user for an Android permission from a FragmentActivity and reports the outcome to a
 * registered PermissionRequestResult. Callers set the listener, then call launchRequest. Each
 * request logs a SHOW event through PermissionTracker, then either opens system settings or shows
 * the runtime prompt, whose result comes back through the launcher callback.
 */
package com.ixnerex.whitelabel.commons.permissions

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.PermissionConstants.PERMISSION_SETTING
import com.ixnerex.whitelabel.commons.permissions.PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_TYPE
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

class PermissionRequester(private val activity: FragmentActivity) {

    private var permissionRequestResult: PermissionRequestResult? = null
    private var permissionRequested: PermissionRequestModel? = null

    /**
     * Registered at construction, since result launchers must be registered before the activity is
     * started. The callback pairs the stored model with the grant flag; with no listener set, the
     * result is dropped.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            permissionRequested?.let { permissionModel ->
                permissionRequestResult?.onPermissionResult(permissionModel, isGranted)
            } ?: run {
                // Reached when a result arrives while no model is stored; it is only logged.
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("the requested permission is null after displaying the prompt")
            }
        }

    fun setPermissionRequestResult(permissionRequestResult: PermissionRequestResult) {
        this.permissionRequestResult = permissionRequestResult
    }
    fun launchRequest(permission: PermissionRequestModel) {
        // Stored before branching so the launcher callback can read it; the settings branches
        // never trigger that callback.
        permissionRequested = permission
        // Below API 33 notifications have no runtime permission to request, so the user is sent to
        // settings.
        if (permission.androidPermissionName == Manifest.permission.POST_NOTIFICATIONS && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionTracker.logEvent(
                action = MobileInteractionsTracker.Action.SHOW,
                flow = permission.flow,
                referrer = permission.referrer,
                data = mapOf(TRACK_PERMISSION_EXTRA_DATA_TYPE to permission.permissionNameTracking)
            )
            AbstractApplication.getInstance().applicationServices.navigator.startSettingsApp(activity)
        } else  if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.androidPermissionName)) {
            // The user previously denied the permission
            PermissionTracker.logEvent(
                action = MobileInteractionsTracker.Action.SHOW,
                flow = permission.flow,
                referrer = permission.referrer,
                data = mapOf(TRACK_PERMISSION_EXTRA_DATA_TYPE to permission.permissionNameTracking + PERMISSION_SETTING)
            )
            // After an earlier denial the prompt is skipped for settings, and the tracked type
            // carries the PERMISSION_SETTING suffix.
            AbstractApplication.getInstance().applicationServices.navigator.startSettingsApp(activity)
        } else {
            // Covers first requests and permanent denials, where no rationale is due; the system
            // prompt is shown.
            PermissionTracker.logEvent(
                action = MobileInteractionsTracker.Action.SHOW,
                flow = permission.flow,
                referrer = permission.referrer,
                data = mapOf(TRACK_PERMISSION_EXTRA_DATA_TYPE to permission.permissionNameTracking)
            )
            // Request the permission
            requestPermissionLauncher.launch(permission.androidPermissionName)
        }
    }
}
