/*
 * Routes WebView navigations through three ordered interceptor lists, tracks each page load's
 * error state, and passes load events on to registered PageLoadListener objects. A URL that no
 * interceptor claims is recorded by onBeforePageStarted. onPageStarted then clears that record and
 * any stored error. Main-frame errors are stored by onReceivedError, and onPageFinished uses the
 * stored state to report an error, skip a stale finish, or report success.
 * clearHistoryOnNextPageFinished sets a flag that makes the next history update and page finish
 * wipe the back stack.
 */
package com.ixnerex.webkit

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.config.WebViewRequestInterceptor
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

@Suppress("TooManyFunctions")
open class WebKitWebViewClient : WebViewClient() {

    /**
     * Consulted first, before defaultInterceptors and then customAfterDefaultInterceptors. Null
     * means the list is skipped.
     */
    var customInterceptors: List<WebViewUrlInterceptor>? = null
    var customAfterDefaultInterceptors: List<WebViewUrlInterceptor>? = null
    /**
     * When true, the WebView is set to GONE on a failed load and set back to VISIBLE on a
     * successful one.
     */
    var hideWebViewOnErrorEnabled = true
    var defaultErrorDialogEnabled = true
    var defaultErrorDialogRetryEnabled = true
    /**
     * Runs from the error dialog's retry action, before the page is reloaded.
     */
    var onRetryAfterError: (() -> Unit)? = null
    /**
     * Set when a navigation is allowed through and cleared in onPageStarted. While it is set,
     * onPageFinished can tell a stale finish for the previous page from a real one.
     */
    internal var beforeStartedUrl: String? = null
    internal var defaultInterceptors: List<WebViewUrlInterceptor>? = null
    internal var debugWebViewRequestInterceptor: WebViewRequestInterceptor? = null

    private var pendingClearHistoryOnNextPageFinished = false

    /**
     * Null means the current load has no main-frame error. Set by onPageError and reset in
     * onPageStarted.
     */
    private var loadingPageErrorCode: Int? = null
    private var pageLoadListeneres: MutableList<PageLoadListener>? = null

    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        return shouldOverrideUrlLoading(webView, uri)
    }

    @Suppress("ReturnCount")
    open fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (BuildConfig.DEBUG) {
            logger.info("shouldOverrideUrlLoading() called for url= $uri")
        }

        // about: URLs skip every interceptor and also skip onBeforePageStarted, so loading
        // about:blank leaves beforeStartedUrl untouched.
        if (uri.scheme == ABOUT_SCHEME) {
            return false
        }

        val customInterceptor = customInterceptors
        // The first list whose interceptor returns true ends the search, so later lists never see
        // that URL.
        if (customInterceptor != null && executeInterceptors(webView, uri, customInterceptor)) {
            return true
        }

        val defaultInterceptor = this.defaultInterceptors
        if (defaultInterceptor != null && executeInterceptors(webView, uri, defaultInterceptor)) {
            return true
        }

        val customAfterDefaultInterceptor = customAfterDefaultInterceptors
        if (customAfterDefaultInterceptor != null && executeInterceptors(webView, uri, customAfterDefaultInterceptor)) {
            return true
        }

        // Reached only when no interceptor claimed the URL, so the WebView itself will load it.
        onBeforePageStarted(webView, uri.toString())

        return false
    }

    @Suppress("TooGenericExceptionCaught", "RedundantSuppression")
    private fun executeInterceptors(
        webView: WebView,
        uri: Uri,
        interceptors: List<WebViewUrlInterceptor>?
    ): Boolean {
        // Runs in list order and stops at the first true. An interceptor that throws is logged and
        // treated as not intercepting, and the next one still runs.
        interceptors?.forEach { interceptor ->
            try {
                if (BuildConfig.DEBUG) {
                    logger.info("WebViewUrlInterceptor called, name=${interceptor.name}")
                }
                if (interceptor.shouldOverrideUrlLoading(webView, uri)) {
                    if (BuildConfig.DEBUG) {
                        logger.info("Url intercepted by ${interceptor.name}, url= $uri")
                    }
                    return true
                }
            } catch (e: Exception) {
                WebKit.exceptionTracker.logHandledException(e)
            }
        }

        return false
    }

    override fun doUpdateVisitedHistory(webView: WebView, url: String, isReload: Boolean) {
        if (BuildConfig.DEBUG)
            logger.info("doUpdateVisitedHistory() called, isReload=$isReload url= $url")

        notifyDoUpdateVisitedHistory(webView, url, isReload)

        // History is cleared here as well as in onPageFinished, because the visited-history entry
        // for the new page can arrive after the finish.
        if (pendingClearHistoryOnNextPageFinished) {
            clearHistory(webView, url)
        }
    }

    private fun notifyDoUpdateVisitedHistory(webView: WebView, url: String, isReload: Boolean) {
        pageLoadListeneres?.forEach { listener ->
            listener.doUpdateVisitedHistory(webView, url, isReload)
        }
    }

    override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
        if (BuildConfig.DEBUG) logger.info("onPageStarted() called, url $url")

        // A new load starts clean, with no dialog, no stored error and no pending before-start
        // URL.
        removeErrorDialog(webView)
        loadingPageErrorCode = null
        beforeStartedUrl = null

        pageLoadListeneres?.forEach { listener ->
            listener.onPageStarted(webView, url)
        }
    }

    override fun onPageFinished(webView: WebView, url: String) {
        if (pendingClearHistoryOnNextPageFinished) {
            clearHistory(webView, url)

            // Returning here keeps the pending flag set and notifies no listener, so the next real
            // page finish clears history again and then resets the flag.
            if (url == ABOUT_BLANK) {
                // ignore about:blank url as it doesn't represent actual load
                if (BuildConfig.DEBUG) logger.info("Ignoring onPageFinished() for url=$url")
                return
            }

            pendingClearHistoryOnNextPageFinished = false
        }

        if (BuildConfig.DEBUG) logger.info("onPageFinished() called, url= $url")

        val errorCode = loadingPageErrorCode

        when {
            errorCode != null -> {
                onPageFinishedWithError(webView, url, errorCode)
            }
            // Example: the WebView shows A and B is allowed through, so beforeStartedUrl is B. A
            // finish for A that arrives while webView.url already differs is skipped. A finish
            // whose url matches webView.url still counts as success.
            beforeStartedUrl != null && url != webView.url -> {
                // Flow: beforePageStarted -> pageFinished -> pageStarted (here we ignore the first pageFinished)
                if (BuildConfig.DEBUG) logger.info("Ignoring onPageFinished(), beforeStartedUrl=$beforeStartedUrl")
            }
            else -> {
                onPageFinishedWithSuccess(webView, url)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
        if (BuildConfig.DEBUG) logger.info("deprecated onReceivedError() called, failingUrl=$failingUrl, errorCode=$errorCode")

        // This older callback carries no main-frame flag, so every error it reports is stored.
        onPageError(errorCode)
    }

    override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (BuildConfig.DEBUG) logger.info("onReceivedError() called, isForMainFrame= ${request.isForMainFrame} request.url= ${request.url} errorCode=${error.errorCode}")

        // Ignore subrequests, handle only page loading errors
        if (request.isForMainFrame) {
            onPageError(error.errorCode)
        }
    }

    internal fun onBeforePageStarted(webView: WebView, url: String) {
        if (BuildConfig.DEBUG) logger.info("onBeforePageStarted() called, url $url")
        beforeStartedUrl = url
        pageLoadListeneres?.forEach { listener ->
            listener.onBeforePageStarted(webView, url)
        }
    }

    internal fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {
        if (hideWebViewOnErrorEnabled) {
            webView.visibility = View.GONE
        }

        if (defaultErrorDialogEnabled) {
            showErrorDialog(webView, errorCode)
        }

        pageLoadListeneres?.forEach { listener ->
            listener.onPageFinishedWithError(webView, url, errorCode)
        }
    }

    internal fun onPageFinishedWithSuccess(webView: WebView, url: String) {
        if (hideWebViewOnErrorEnabled) {
            webView.visibility = View.VISIBLE
        }
        pageLoadListeneres?.forEach { listener ->
            listener.onPageFinished(webView, url)
        }
    }

    /** Flags webview to clear all its history on next onPageFinished call */
    internal fun clearHistoryOnNextPageFinished() {
        pendingClearHistoryOnNextPageFinished = true
    }

    private fun clearHistory(webView: WebView, url: String) {
        // Clears only when there is a back entry. It then sends listeners a synthetic history
        // update with isReload false, so they can refresh back-navigation state.
        if (webView.canGoBack()) {
            webView.clearHistory()
            if (BuildConfig.DEBUG) logger.info("doUpdateVisitedHistory() called due to clearHistory(), url= $url")
            notifyDoUpdateVisitedHistory(webView, url, false)
        }
    }

    private fun onPageError(errorCode: Int) {
        this.loadingPageErrorCode = errorCode
    }

    private fun showErrorDialog(webView: WebView, errorCode: Int) {
        // Example: ERROR_TIMEOUT shows the connection message, while any code outside
        // CONNECTION_ERROR_CODES shows the default message.
        val errorMessageId = if (errorCode in CONNECTION_ERROR_CODES) {
            R.string.wktConnectionErrorMessage
        } else {
            R.string.wktDefaultErrorMessage
        }

        // A null callback lets the dialog be shown without a retry action.
        val onRetry = if (defaultErrorDialogRetryEnabled) {
            { retryAfterError(webView) }
        } else null

        PageLoadErrorDialogFragment.show(webView, errorMessageId, onRetry)
    }

    private fun retryAfterError(webView: WebView) {
        if (BuildConfig.DEBUG) logger.info("retryAfterError() called, url ${webView.url}")
        onRetryAfterError?.invoke()
        // Marking the URL as before-started makes the reload follow the same flow as a fresh
        // navigation. The following onPageStarted then removes the dialog and clears the stored
        // error.
        webView.url?.let {
            onBeforePageStarted(webView, it)
        }
        webView.reload()
    }

    private fun removeErrorDialog(webView: WebView) {
        PageLoadErrorDialogFragment.remove(webView)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Every SSL error cancels the load, and only the primary error code is logged.
        handler.cancel()

        WebKit.exceptionTracker.logWarningException("WebView Ssl error: ${error.primaryError}")
    }

    fun addPageLoadListener(pageLoadListener: PageLoadListener) {
        // The list is created lazily. Duplicates are not checked, so a listener added twice is
        // called twice, and each remove takes out one occurrence.
        if (pageLoadListeneres == null) {
            pageLoadListeneres = mutableListOf()
        }
        pageLoadListeneres!!.add(pageLoadListener)
    }

    fun removePageLoadListener(pageLoadListener: PageLoadListener) {
        pageLoadListeneres?.remove(pageLoadListener)
    }

    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Returning null when no debug interceptor is set lets the WebView fetch the resource
        // normally.
        return debugWebViewRequestInterceptor?.shouldInterceptRequest(webView, request)
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface PageLoadListener {
        fun doUpdateVisitedHistory(webView: WebView, url: String, isReload: Boolean) {}
        fun onBeforePageStarted(webView: WebView, url: String) {}
        fun onPageStarted(webView: WebView, url: String) {}
        fun onPageFinished(webView: WebView, url: String) {}
        fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {}
    }

    companion object {
        /**
         * Errors that point to network reachability rather than page content. They choose which
         * message the error dialog shows.
         */
        private val CONNECTION_ERROR_CODES = intArrayOf(
            ERROR_CONNECT,
            ERROR_HOST_LOOKUP,
            ERROR_TIMEOUT
        )

        private const val ABOUT_BLANK = "about:blank"
        private const val ABOUT_SCHEME = "about"
    }
}
