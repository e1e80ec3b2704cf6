/*
 * Shows a loading page in a WebView and exposes whether it was shown.
 */
package com.ixnerex.webkit.util

import android.webkit.WebView

interface LoaderSpinner {
    var wasLoaderLoaded : Boolean
    fun loadInWebView(webView: WebView)
}
