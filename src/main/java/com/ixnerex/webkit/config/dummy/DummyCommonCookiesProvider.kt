/*
 * Reports no common cookies, with commonCookies null rather than an empty map.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.CommonCookiesProvider

internal object DummyCommonCookiesProvider : CommonCookiesProvider {
    override val commonCookies: Map<String, String>? = null
}
