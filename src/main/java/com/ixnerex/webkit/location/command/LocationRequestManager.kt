/*
 * Picks the first request from a fixed list. That list holds only the coarse request, so this
 * request is always returned and the result is never null.
 */
package com.ixnerex.webkit.location.command

import androidx.activity.result.ActivityResultLauncher
import com.ixnerex.webkit.location.command.request.LocationAccessCoarseRequest
import com.ixnerex.webkit.location.command.request.PermissionLocationRequest

class LocationRequestManager(private val locationPermissionRequest: ActivityResultLauncher<String>) {

    fun getRequestCommand(): PermissionLocationRequest? {
        return listOf(
            // Note: The order is important.
            LocationAccessCoarseRequest(locationPermissionRequest)).firstOrNull()
    }
}
