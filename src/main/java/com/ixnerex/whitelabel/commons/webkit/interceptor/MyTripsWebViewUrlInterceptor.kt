/*
 * Supplies the path pattern that the shared regex-based base interceptor uses to pick out bookings
 * URLs.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import kotlin.text.Regex
import kotlin.text.RegexOption

class MyTripsWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext
) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun urlPathRegex(): Regex {
        return MY_TRIPS_PATH_REGEXES
    }

    companion object {
        /**
         * The pattern is case-insensitive, so /ME/Bookings also matches, and the trailing slash is
         * optional.
         */
        private val MY_TRIPS_PATH_REGEXES = Regex(pattern = "^/me/bookings/?", option = RegexOption.IGNORE_CASE)
    }
}
