/*
 * Picks out reels video URLs on app domains, using the pattern from web view settings or the
 * built-in default. The match is allowed from any current page.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.utils.pathAndQuery
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

class ReelsWebViewInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    private val wvSettings: WebViewSettings
) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun urlPathRegex(): Regex = wvSettings.getReelsWebViewRegex() ?: Regex(pattern = REELS_WEBVIEW_REGEX)

    override fun matches(uri: Uri): Boolean {
        if(AppDomainsUtils.hasAppDomain(uri)) {
            // The whole regex must match the string from pathAndQuery. With the default pattern, a
            // string like /app/videos-de-viaje?reels=1 matches.
            val urlPathQueryFragment: String = uri.pathAndQuery()
            return urlPathRegex().matches(urlPathQueryFragment)
        }
        return false
    }

    override fun canInterceptorBeAppliedFrom(url: String?): Boolean {
        return true
    }

    private companion object {
        const val REELS_WEBVIEW_REGEX = "^(.*)app/videos-de-viaje?(.*)reels=(.*)$"
    }
}
