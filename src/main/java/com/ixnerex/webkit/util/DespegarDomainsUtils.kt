/*
 * A deprecated wrapper that passes both checks unchanged to AppDomainsUtils.hasAppDomain, so it
 * returns the same results.
 */
package com.ixnerex.webkit.util

import android.net.Uri

@Deprecated("This class is deprecated, instead use com.ixnerex.webkit.util.AppDomainsUtils")
object DespegarDomainsUtils {

    fun hasDespegarDomain(url: String?): Boolean {
        return AppDomainsUtils.hasAppDomain(url)
    }

    fun hasDespegarDomain(uri: Uri): Boolean {
        return AppDomainsUtils.hasAppDomain(uri)
    }
}
