/*
 * Holds remote web-view settings read from JSON and derives ready-to-use values from them once, at
 * construction. Lists of pattern strings become single regexes that ignore case, cookie strings
 * become a map, and custom event names become a JavaScript snippet. The raw lists are private, so
 * callers use the derived properties. validate passes the check on to each nested reset-back,
 * custom and navigation-interceptor config.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.toRegex
import com.fasterxml.jackson.annotation.JsonProperty

data class WebViewSettingsConfiguration(
        private val extraCookies: List<String>?,
        private val skipGoBackRegexs: List<String>?,
        @JsonProperty("blackListRegex")
        private val blackListRegexs: List<String>?,
        private val shareShowRegexs: List<String>?,
        val homeInterceptorConfig: HomeInterceptorConfig?,
        val navigationInterceptors: List<WebViewNavigationInterceptorConfig>?,
        @JsonProperty("resetBackListModel")
        val resetBackConfigs: List<WebViewResetBackConfig>?,
        val custom: List<CustomWebViewSettings>?,
        val customEvents: List<String>?,
        val reelsWebViewRegex: Regex?
) : RemoteConfigObject {

    /**
     * Built by the project's List<String>.toRegex helper; a null list gives a null regex.
     */
    val skipGoBackRegex: Regex? = skipGoBackRegexs?.toRegex(RegexOption.IGNORE_CASE)

    val shareShowRegex: Regex? = shareShowRegexs?.toRegex(RegexOption.IGNORE_CASE)

    val blackListRegex: Regex? = blackListRegexs?.toRegex(RegexOption.IGNORE_CASE)

    /**
     * An empty map is stored as null, so callers see either null or at least one cookie.
     */
    val commonExtraCookies: Map<String, String?>? = extraCookies?.let {
        val map = cookieListToMap(it)
        if (!map.isNullOrEmpty()) map else null
    }

    /**
     * This works because customEvents, a constructor property, is already set when this runs.
     */
    val scriptJs: String? = scriptJs(customEvents)

    @Throws(InvalidObjectException::class)
    override fun validate() {
        // The first nested config that throws InvalidObjectException stops the remaining checks.
        this.resetBackConfigs?.forEach { it.validate() }
        this.custom?.forEach { it.validate() }
        this.navigationInterceptors?.forEach { it.validate() }
    }

    private fun cookieListToMap(cookies: List<String>?): MutableMap<String, String?>? {
        return cookies?.let {
            mutableMapOf<String, String?>().apply {
                cookies.forEach { cookie ->
                    val cookieSplit = cookie.split("=", limit = 2)
                    if (cookieSplit.isNotEmpty()) {
                        val key = cookieSplit[0]
                        val value = cookieSplit.getOrNull(1)
                        // The cookie is split only at the first =, so a=b=c gives key a and value
                        // b=c. A cookie a, or one whose value is blank, maps to null. A repeated
                        // key keeps its last value.
                        this[key] = if (value.isNullOrBlank()) null else value
                    } else {
                        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                                "Invalid extraCookie in remote WebView Settings, extraCookie=$cookie"
                        )
                    }
                }
            }
        }
    }

    /**
     * Each event name gets a document listener that sends {name, parameters: event.detail} as JSON
     * through PostMessageListenerWebInterface. The listeners are joined with spaces, and a null
     * list gives null.
     */
    private fun scriptJs(customEvents: List<String>?) =
            customEvents?.joinToString(" ", transform = { "\n" +
                    "                document.addEventListener('$it', function(event) { \n" +
                    "                    var message = {\n" +
                    "                        name: event.type,\n" +
                    "                        parameters: event.detail\n" +
                    "                    };\n" +
                    "                    PostMessageListenerWebInterface.postMessage(JSON.stringify(message));\n" +
                    "                });\n" +
                    "            " })
}
