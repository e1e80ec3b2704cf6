/*
 * Supplies shared cookies; the tag defaults to an empty string and per-path cookies to null.
 */
package com.ixnerex.webkit.config

import com.ixnerex.webkit.CookieForPaths

interface CommonCookiesProvider {
    val commonCookies: Map<String, String?>?
    val commonCookiesTag: String
        get() = ""
    val cookiesForPaths: List<CookieForPaths>?
        get() = null

}
