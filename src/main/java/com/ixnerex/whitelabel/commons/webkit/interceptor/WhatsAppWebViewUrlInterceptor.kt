/*
 * Sends wa.me links out of the WebView as an ACTION_VIEW intent, so the page does not load them.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

object WhatsAppWebViewUrlInterceptor : WebViewUrlInterceptor() {

    /**
     * If the host of the URI corresponds to [WA_ME_DOMAIN] the URI is redirected to WhatsApp
     */
    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return if (uri.host == WA_ME_DOMAIN) {
            try {
                startActivity(webView, Intent(Intent.ACTION_VIEW, uri))
                true
            } catch (e: Exception) {
                logWarningException("Error starting Activity for uri=$uri", e)
                // If starting the activity throws, for example because no app handles the intent,
                // returning false lets the WebView load the link itself.
                false
            }
        } else {
            false
        }
    }

    private const val WA_ME_DOMAIN = "wa.me"

}
