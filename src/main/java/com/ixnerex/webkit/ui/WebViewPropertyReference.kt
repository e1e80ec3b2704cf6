/*
 * Exposes the fragment's webView as a mutable Kotlin property reference, which reads and writes it
 * through the bound fragment.
 */
package com.ixnerex.webkit.ui

import android.webkit.WebView
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the fragment's webView property
internal class WebViewPropertyReference(fragment: BaseWebViewFragment) : MutablePropertyReference0Impl(
    fragment,
    BaseWebViewFragment::class.java,
    "webView",
    "getWebView()Landroid/webkit/WebView;",
    0
) {
    override fun get(): Any? = (boundReceiver as BaseWebViewFragment).webView

    /**
     * The cast throws if value is null or not a WebView.
     */
    override fun set(value: Any?) {
        (boundReceiver as BaseWebViewFragment).webView = value as WebView
    }
}
