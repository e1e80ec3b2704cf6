package com.ixnerex.webkit.interceptor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.WebView
import com.ixnerex.webkit.config.ExceptionTracker
import com.ixnerex.webkit.config.IntentHelper
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.extensions.pathMatchesAny
import com.ixnerex.webkit.util.InternalReferrerHelper

/**
 * WebViewUrlInterceptor is an abstract class that provides a base implementation for intercepting and handling URL loading
 * requests within a WebView. It serves as a foundation for creating custom URL interceptors that can apply specific
 * logic for URL handling.
 *
 * ## How to create a custom WebViewUrlInterceptor
 *
 * To create a custom WebViewUrlInterceptor, you need to extend this abstract class and implement the abstract method
 * [shouldOverrideUrlLoading]. Here's a step-by-step guide:
 *
 * 1. Create a subclass of WebViewUrlInterceptor.
 * 2. Override the [shouldOverrideUrlLoading] method to define your custom URL loading logic.
 */
abstract class WebViewUrlInterceptor : IntentHelper by WebKit.intentHelper,
    ExceptionTracker by WebKit.exceptionTracker {

    /**
     * Defaults to the runtime class's simple name, so each subclass gets a distinct name without
     * overriding; anonymous subclasses yield an empty simple name.
     */
    open val name: String = this.javaClass.simpleName

    /**
     * Determines whether the WebViewUrlInterceptor should handle the URL loading for the given [WebView] and [uri].
     *
     * @param uri The URL being loaded.
     *
     * @return `true` if the WebViewUrlInterceptor should handle the URL loading; `false` otherwise.
     */
    abstract fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean


    /**
     * @deprecated: Don't use this function for white-label, use instead AbstractUriHandlersWebViewUrlInterceptor.startActivityIfAvailable() (in white-label project)
     */
    @Deprecated(
        message = "Don't use this function for white-label, use instead AbstractUriHandlersWebViewUrlInterceptor.startActivityIfAvailable() (in white-label project)"
    )
    protected fun startInternalActivityIfAvailable(
        webView: WebView,
        appUrl: String?,
        onBeforeStartInternalActivity: ((intent: Intent, url: String?) -> Unit)? = null,
    ): Boolean {
        // Uses the WebView's own context, so the new activity starts from whatever context hosts
        // the view.
        val context = webView.context
        val intent = createInternalIntentIfAvailable(context, appUrl)
        return if (intent != null) {
            // The referrer extra and the callback run before startActivity, so both can still
            // change the intent that is launched.
            InternalReferrerHelper.addReferrerExtra(intent, webView.url)
            onBeforeStartInternalActivity?.invoke(intent, appUrl)
            context.startActivity(intent)
            true
        } else {
            // Returns false when no internal intent exists for appUrl, including when appUrl is
            // null, so the caller can fall back to other handling.
            false
        }
    }

    /**
     * @deprecated: Don't use this function for white-label, use instead AbstractUriHandlersWebViewUrlInterceptor.startActivityIfAvailable() (in white-label project)
     */
    @Deprecated(
        message = "Don't use this function for white-label, use instead AbstractUriHandlersWebViewUrlInterceptor.startActivityIfAvailable() (in white-label project)"
    )
    protected fun startInternalActivity(webView: WebView, appUrl: String) {
        val activityStarted = startInternalActivityIfAvailable(webView = webView, appUrl = appUrl)
        if (!activityStarted) {
            // A miss is only logged as a warning; the navigation is not handled here and nothing
            // else is started.
            logWarningException("Url not mapped by de App, url = $appUrl")
        }
    }

    protected fun startActivity(webView: WebView, intent: Intent) {
        // Only intents aimed at this app's own package get the referrer extra; intents for other
        // apps are sent unchanged.
        addReferrerExtraIfNeeded(webView, intent)
        val context = webView.context
        context.startActivity(intent)
    }

    protected fun startActivityForResult(webView: WebView, intent: Intent, requestCode: Int) {
        addReferrerExtraIfNeeded(webView, intent)
        // The cast throws if the WebView was not created with an Activity context, for example one
        // built from the application context.
        val activity = webView.context as Activity
        activity.startActivityForResult(intent, requestCode)
    }

    protected fun startWebBrowser(webView: WebView, uri: Uri): Boolean {
        val context = webView.context
        return WebKit.webBrowserHelper.startWebBrowser(context, uri)
    }

    private fun addReferrerExtraIfNeeded(webView: WebView, intent: Intent) {
        val packageName = webView.context.packageName
        // An explicit package takes precedence over the component's package; an implicit intent
        // with neither yields null and never matches.
        val targetPackageName = intent.`package` ?: intent.component?.packageName
        if (packageName == targetPackageName) {
            InternalReferrerHelper.addReferrerExtra(intent, webView.url)
        }
    }

    protected fun isValidWebUrl(url: String?): Boolean {
        // Null and blank strings are rejected before the pattern runs; the pattern must match the
        // whole string, not just a part of it.
        return url != null && url.isNotBlank() && Patterns.WEB_URL.matcher(url).matches()
    }

    protected fun urlPathMatchesAny(url: String?, regexes: List<Regex>): Boolean {
        // Only the parsed path is checked against the regexes, so the host, query and fragment
        // never affect the result.
        return url != null && Uri.parse(url).pathMatchesAny(regexes)
    }

    protected fun isSpecialWebViewDomain(domain: String?): Boolean {
        // The comparison is exact and case-sensitive, so a subdomain or an uppercase variant of a
        // listed domain does not count.
        return domain != null && SPECIAL_WEBVIEW_DOMAINS.contains(domain)
    }

    /**
     * Companion object for WebViewUrlInterceptor.
     */
    companion object {
        /**
         * Special domain for internal links
         */
        const val INTERNAL_LINK_SPECIAL_DOMAIN = "internal.webkit-host.example"

        /**
         * Special domain for external links
         */
        const val EXTERNAL_LINK_SPECIAL_DOMAIN = "external.webkit-host.example"

        /**
         * Special domain for the login flow
         */
        const val LOGIN_SPECIAL_DOMAIN = "login.webkit-host.example"

        /**
         * Special domain for SBox tracking
         */
        const val SBOX_SPECIAL_DOMAIN = "sbox.webkit-host.example"

        /**
         * Domains that get special handling in the webview
         */
        val SPECIAL_WEBVIEW_DOMAINS =
            listOf(LOGIN_SPECIAL_DOMAIN, SBOX_SPECIAL_DOMAIN, EXTERNAL_LINK_SPECIAL_DOMAIN, INTERNAL_LINK_SPECIAL_DOMAIN)
    }
}
