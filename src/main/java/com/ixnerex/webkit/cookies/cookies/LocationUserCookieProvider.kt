/*
 * Sends the device's last known position as a cookie named location, with the value
 * "latitude,longitude". It does this only when coarse location permission is granted.
 * provideCookie returns null, so no cookie is sent, when permission is missing or no position is
 * available.
 */
package com.ixnerex.webkit.cookies.cookies

import android.Manifest
import android.content.Context
import android.location.Location
import com.ixnerex.webkit.CookieService
import com.ixnerex.webkit.cookies.CookieProvider
import com.ixnerex.webkit.permission.PermissionChecker
import com.google.android.gms.location.LocationServices
import okhttp3.Cookie
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LocationUserCookieProvider(
    private val context: Context,
    val permissionChecker: PermissionChecker
) : CookieProvider {
    override val cookieName: String
        get() = "location"

    override suspend fun provideCookie(): Cookie? {
        // Returns before touching the location client, so no location request is made without the
        // permission.
        if (!permissionChecker.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION).permissionIsGranted()) {
            return null
        }

        val location = getLastLocation(context)

        return if (location != null) {
            // For example, latitude 40.4 and longitude -3.7 give the value "40.4,-3.7".
            CookieService.createCookie(cookieName, "${location.latitude},${location.longitude}")
        } else {
            null
        }
    }

    /**
     * Wraps the fused client's cached-location task in a coroutine and resumes exactly once. A
     * failure and a success with no cached fix both resume with null, so callers see one null
     * case.
     */
    internal suspend fun getLastLocation(context: Context): Location? {
        return suspendCoroutine { continuation ->
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            fusedLocationProviderClient.lastLocation.addOnSuccessListener { location: Location? ->
                continuation.resume(location)
            }.addOnFailureListener {
                continuation.resume(null)
            }
        }
    }
}
