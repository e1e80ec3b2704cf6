/*
 * Hands mailto links from a web view to whatever app the system resolves for ACTION_SENDTO, so the
 * web view never loads them itself.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

class MailToIntentInterceptor : WebViewUrlInterceptor() {

    private companion object {
        const val MAIL_TO = "mailto:"
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        val urlStr = uri.toString()
        // The prefix test is case-sensitive and runs on the whole URI string.
        return if (urlStr.startsWith(MAIL_TO)) {
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            webView.context?.apply {
                try {
                    this.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No application can handle the link; nothing opens.
                }
            }
            // The link counts as handled even when no app could open it.
            true
        } else {
            false
        }
    }
}
