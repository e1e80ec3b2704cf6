/*
 * Hands tel: URIs to the dialer with ACTION_DIAL, which only pre-fills the number; returns true
 * when the activity starts, and false for other schemes or, after logging, when starting throws.
 */
package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

object PhoneCallWebViewUrlInterceptor : WebViewUrlInterceptor() {
    private const val TEL_SCHEME = "tel"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return uri.scheme == TEL_SCHEME && Intent(Intent.ACTION_DIAL, uri).let { iDial ->
            try {
                webView.context.startActivity(iDial)
                true
            } catch (exception: Exception) {
                logWarningException("WebView, exception starting Intent with ACTION_DIAL", exception)
                false
            }
        }
    }
}
