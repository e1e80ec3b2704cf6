/*
 * Builds the list of permission-dependent cookies: one PermissionChecker is shared by a
 * location-enabled and a location-user cookie provider, and create hands both to
 * CompositeCookiesProvider, which keeps only non-null cookies in provider order. Each call to
 * create asks the providers again rather than reusing earlier cookies.
 */
package com.ixnerex.webkit.cookies

import android.content.Context
import com.ixnerex.webkit.cookies.cookies.LocationEnableCookieProvider
import com.ixnerex.webkit.cookies.cookies.LocationUserCookieProvider
import com.ixnerex.webkit.permission.PermissionChecker
import kotlinx.coroutines.coroutineScope
import okhttp3.Cookie

/**
 * Factory for constructing the list of cookies that depend on the permissions the user has granted.
 *
 */
internal class CompositeCookiePermissionProviderFactory(
    context: Context
) {

    private val permissionChecker = PermissionChecker(context)

    private val cookiesPermissionProvider = mutableListOf<CookieProvider>(
        LocationEnableCookieProvider(permissionChecker),
        LocationUserCookieProvider(context, permissionChecker),
    )

    /**
     * coroutineScope returns only after the providers, queried one after another, have all
     * finished.
     */
    suspend fun create(): List<Cookie> = coroutineScope {
        CompositeCookiesProvider(cookiesPermissionProvider)
            .provideCookies()
    }
}
