/*
 * Fetches the device's last known location as a suspend call by turning the fused location
 * provider's task callbacks into a coroutine result.
 */
package com.ixnerex.whitelabel.commons.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationManager(
    private val context: Context = AbstractApplication.instance.applicationContext
) {
    /**
     * Gets the last location, or null when the permission is not granted or the lookup fails.
     */
    @SuppressLint("MissingPermission")
    suspend fun getLastLocation() =
        if (LocationPermissionChecker.isPermissionGranted(context)) {
            // The coroutine stays suspended until the task's success or failure listener resumes
            // it; success can itself deliver a null location when none is cached.
            suspendCoroutine<Location?> { continuation ->
                LocationServices.getFusedLocationProviderClient(context).lastLocation
                    .addOnSuccessListener { location: Location? ->
                        continuation.resume(location)
                    }.addOnFailureListener {
                        // Failures resume with null instead of throwing, so callers cannot tell
                        // them apart from a missing location.
                        continuation.resume(null)
                    }
            }
        } else {
            // Without permission the provider is never queried.
            null
        }
}
