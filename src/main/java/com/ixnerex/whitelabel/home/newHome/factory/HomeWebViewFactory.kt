/*
 * Builds the home web view fragment and wires its scroll events into a caller callback.
 */
package com.ixnerex.whitelabel.home.newHome.factory

import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel

object HomeWebViewFactory {
    fun create(
        uri: String,
        webViewId: String?,
        scrollChange: (scrollModel: ScrollModel) -> Unit
    ): WebViewFragment {
        // The scroll listener comes from WebViewScrollHandlerFactory, so every fragment made here
        // shares that factory's scroll state.
        return WebViewFragment.newInstance(
            url = uri,
            webViewId = webViewId,
            onScrollChangeListener = WebViewScrollHandlerFactory.create(scrollChange)
        )
    }
}
