/*
 * Returns to the previous fragment instead of loading a URL when the URL is on an app domain, is
 * not on a special web view domain, and has a path matching a LOAD_URL pop condition. The first
 * matching condition decides whether the previous screen is told a refresh is required.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.domain.webview.ConditionType
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition

class PopWebViewWhenLoadUrlWebViewUrlInterceptor(
    private val webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    private val popWebViewConditions: List<PopWebViewCondition>,
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (webView.originalUrl == null ||
            !AppDomainsUtils.hasAppDomain(uri) ||
            isSpecialWebViewDomain(uri.host)
        ) {
            return false
        }

        // Conditions without a regex never match, and neither do URIs without a path. The regex
        // must cover the whole path.
        val popConditionMatched = popWebViewConditions.firstOrNull { popWebViewCondition ->
            popWebViewCondition.regex?.let { regex -> uri.path?.let { regex.matches(it) } } == true &&
                ConditionType.LOAD_URL == popWebViewCondition.conditionType
        }

        if (popConditionMatched != null) {
            webViewUrlInterceptorContext.webViewHost.navigateToPreviousFragment(popConditionMatched.notifyRefreshRequired)
            return true
        }

        return false
    }
}
