package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.utils.WebViewRemoteConfigHelper

class LoyaltyWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext
) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun urlPathRegex(): Regex {
        return loyaltyPathRegex
    }

    override fun startActivityIfAvailable(
        webView: WebView,
        uri: Uri
    ): Boolean {
        var finalUri = uri

        // Both the path regex and the value come from remote config and are read once, when the
        // companion is first initialized; a blank value is turned into null, so no redirect
        // parameter is ever added.
        if(!redirectToValue.isNullOrEmpty()) {
            val path = uri.path
            if (path != null && loyaltyAddRedirectToPathRegex.matches(path)) {
                // Replaces rather than appends, so a link that already carries a redirect
                // parameter does not end up with two.
                finalUri = uri.replaceOrAddQueryParameter(REDIRECT_TO_PARAM_KEY, redirectToValue)
            }
        }

        return super.startActivityIfAvailable(webView, finalUri)
    }

    companion object {
        private const val REDIRECT_TO_PARAM_KEY = "redirect_to"

        private val loyaltyPathRegex = WebViewRemoteConfigHelper.getLoyaltyWebViewPathRegex()
        private val loyaltyAddRedirectToPathRegex = WebViewRemoteConfigHelper.getLoyaltyAddRedirectToPathRegex()
        private val redirectToValue = WebViewRemoteConfigHelper.getLoyaltyWebViewRedirectToValue()?.takeIf { it.isNotBlank() }

        /**
         * Replaces an existing query parameter value or adds a new one if it doesn't exist.
         *
         * Example:
         *   uri = "https://example.com?name=John&age=25"
         *   key = "age"
         *   value = "30"
         * Result: "https://example.com?name=John&age=30"
         *
         * This is needed because:
         * - Appending a parameter that already exists creates duplicate query parameters.
         * - This utility ensures the value is replaced instead of duplicated.
         */
        private fun Uri.replaceOrAddQueryParameter(key: String, value: String): Uri {
            val existingValue = getQueryParameter(key)

            // A present but blank value takes this branch, so the new parameter is appended and
            // the blank one stays alongside it.
            return if (existingValue.isNullOrBlank()) {
                buildUpon().appendQueryParameter(key, value).build()
            } else {
                // Rebuilds the whole query in its original key order, swapping only the value for
                // the matching key.
                val builder = buildUpon().clearQuery()
                for (queryParameterKey in queryParameterNames) {
                    builder.appendQueryParameter(
                        /* key = */ queryParameterKey,
                        /* value = */ when (queryParameterKey) {
                            key -> value
                            else -> getQueryParameter(queryParameterKey)
                        }
                    )
                }
                builder.build()
            }
        }
    }
}
