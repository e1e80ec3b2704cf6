/*
 * Decides whether a URL string or Uri points at one of the app's own hosts by taking its host and
 * matching it against the regex in WebKit.appInfo.
 */
package com.ixnerex.webkit.util

import android.net.Uri

import com.ixnerex.webkit.config.WebKit

object AppDomainsUtils {

    fun hasAppDomain(url: String?): Boolean {
        return when {
            url.isNullOrBlank() -> false
            else -> {
                val domain = Uri.parse(url).host
                isAppDomain(domain)
            }
        }
    }

    fun hasAppDomain(uri: Uri): Boolean {
        val domain = uri.host
        return isAppDomain(domain)
    }

    /**
     * A null or blank host is rejected before the regex runs; matches needs the whole host to fit
     * the pattern, not just part of it.
     */
    private fun isAppDomain(domain: String?) =
            when {
                domain.isNullOrBlank() -> false
                else -> WebKit.appInfo.appDomainsRegex.matches(domain)
            }
}
