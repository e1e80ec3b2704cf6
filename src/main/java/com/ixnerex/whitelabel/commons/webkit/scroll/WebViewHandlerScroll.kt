/*
 * Passes a WebView's scroll changes to an optional callback, but only while the WebView's
 * view-tree lifecycle owner is resumed. At construction the class registers itself as a lifecycle
 * observer. onResume then installs it as the scroll listener and onPause clears it again. If no
 * lifecycle owner is found at construction, no observer is added and scroll events are never
 * passed on.
 */
package com.ixnerex.whitelabel.commons.webkit.scroll

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

class WebViewHandlerScroll(
    private val webView: WebView,
    private val onScrollChange: WebViewOnScrollChange?
) : DefaultLifecycleObserver, View.OnScrollChangeListener {

    /**
     * Keeps repeated resume or pause callbacks from setting or clearing the listener a second
     * time.
     */
    private var onScrollChangedListenerAlreadyAdded = false
    /**
     * Looked up only once, at construction, so a WebView not yet in a view tree with an owner gets
     * null here.
     */
    private val lifecycleOwner: LifecycleOwner? = webView.findViewTreeLifecycleOwner()

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        addOnScrollChangedListener()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        removeOnScrollChangedListener()
    }

    private fun addOnScrollChangedListener() {
        if (!onScrollChangedListenerAlreadyAdded) {
            webView.setOnScrollChangeListener(this)
            onScrollChangedListenerAlreadyAdded = true
        }
    }

    private fun removeOnScrollChangedListener() {
        if (onScrollChangedListenerAlreadyAdded) {
            webView.setOnScrollChangeListener(null)
            onScrollChangedListenerAlreadyAdded = false
        }
    }

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        onScrollChange?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
    }

    interface WebViewOnScrollChange {
        fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

}
