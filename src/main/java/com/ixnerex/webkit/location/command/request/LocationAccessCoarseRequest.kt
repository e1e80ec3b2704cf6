/*
 * Launches the shared result launcher for the coarse location permission; the granted flag arrives
 * in the callback registered by LocationPermissionLifecycleObserver.
 */
package com.ixnerex.webkit.location.command.request

import android.Manifest
import androidx.activity.result.ActivityResultLauncher

class LocationAccessCoarseRequest(private val locationPermissionRequest: ActivityResultLauncher<String>) : PermissionLocationRequest {
    override fun launchPermissionRequest() = locationPermissionRequest.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
}
