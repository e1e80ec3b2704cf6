/*
 * Opens the URL in the link query parameter of a URI on host external.travel-app.example with an
 * ACTION_VIEW intent; a blank or missing value and any exception are logged as warnings.
 */
package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

object ExternalLinkWebViewUrlInterceptor : WebViewUrlInterceptor() {
    private const val LINK = "link"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // The result depends only on the host, so a matching URI counts as handled even when the
        // link is blank or the activity cannot start.
        return (uri.host == "external.travel-app.example").also {
            if (it) {
                try {
                    val linkToOpen = uri.getQueryParameter(LINK)
                    when {
                        linkToOpen.isNullOrBlank() -> {
                            logWarningException("WebView, invalid link query param, url= $uri")
                        }
                        else -> {
                            // CATEGORY_BROWSABLE limits resolution to activities that declare they
                            // can be opened from a link.
                            startActivity(
                                webView,
                                Intent(Intent.ACTION_VIEW, Uri.parse(linkToOpen)).addCategory(Intent.CATEGORY_BROWSABLE)
                            )
                        }
                    }
                } catch (exception: Exception) {
                    logWarningException("WebView cannot open external link, url= $uri", exception)
                }
            }
        }
    }
}
