/*
 * Base for interceptors that send a URL to an app screen when its path fully matches a subclass
 * regex on an app domain, but only while the current page's path does not match. The checks
 * short-circuit from left to right, so the activity start is tried last.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.util.AppDomainsUtils
import kotlin.text.Regex

abstract class AbstractAppInternalRegexWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    protected abstract fun urlPathRegex(): Regex

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean =
        view.originalUrl != null
                && matches(uri)
                && canInterceptorBeAppliedFrom(view.url)
                && startActivityIfAvailable(view, uri)

    // Only applies when there is a current page whose path doesn't already match the regex
    protected open fun canInterceptorBeAppliedFrom(url: String?) = url?.let {
        // If the current URL parses with no path, the interceptor is applicable; a path that
        // matches the regex gives false.
        Uri.parse(it)?.path?.matches(urlPathRegex())?.not() ?: true
    } ?: false

    protected open fun matches(uri: Uri) =
        uri.path?.matches(urlPathRegex()) == true && AppDomainsUtils.hasAppDomain(uri)
}
