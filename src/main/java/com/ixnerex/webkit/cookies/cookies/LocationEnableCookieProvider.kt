/*
 * Sends a cookie named AppAllowsLocation whose value is the text "true" or "false", depending on
 * whether coarse location permission is granted.
 */
package com.ixnerex.webkit.cookies.cookies

import android.Manifest
import com.ixnerex.webkit.CookieService
import com.ixnerex.webkit.cookies.CookieProvider
import com.ixnerex.webkit.permission.PermissionChecker
import okhttp3.Cookie

internal class LocationEnableCookieProvider(
    private val permissionChecker: PermissionChecker
) : CookieProvider {
    override val cookieName: String
        get() = "AppAllowsLocation"

    override suspend fun provideCookie(): Cookie {
        // Only coarse location is checked, so a fine-only grant is not counted here.
        val enabled = permissionChecker.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION).permissionIsGranted()
        return CookieService.createCookie(cookieName, enabled.toString())
    }
}
