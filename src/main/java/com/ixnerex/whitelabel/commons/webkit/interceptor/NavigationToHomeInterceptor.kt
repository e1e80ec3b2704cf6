/*
 * Sends the user to the home tab instead of loading a URL whose path matches one of the configured
 * home regexes. It does not do this when the page already shown has a matching path. The config is
 * read from the web view settings on each call. If the config, its regex list or either path is
 * missing, the URL loads normally.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

/**
 * Custom implementation for handling navigation to home when certain urls are matched.
 */
class NavigationToHomeInterceptor(
    private val wvSettings: WebViewSettings,
    private val navigator: Navigator = AbstractApplication.getInstance().applicationServices.navigator
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        val homeInterceptorConfig = wvSettings.getHomeInterceptorConfig() ?: return false
        val homeRegexs = homeInterceptorConfig.homeRegexs ?: return false
        val incomingUrlPathQuery = webView.url?.let { Uri.parse(it).path }
        val targetUrlPathQuery = uri.path
        if (incomingUrlPathQuery != null && targetUrlPathQuery != null) {
            // Each pattern is compiled on every call and must match the whole path. For example,
            // /home matches /home but not /home/deals.
            val isInterceptorUrl = homeRegexs.any { Regex(it).matches(targetUrlPathQuery) }
            val isWhiteList = homeRegexs.any { Regex(it).matches(incomingUrlPathQuery) }
            if (isInterceptorUrl && !isWhiteList) {
                val context = webView.context
                startActivity(webView, navigator.getHomeIntent(context, HOME_TAB_ID))
                return true
            }
        }

        return false
    }

    companion object {
        private const val HOME_TAB_ID = "HomeTab"
    }
}
