package com.ixnerex.whitelabel.commons.webkit.interceptor

/**
 * The screen hosting a WebView: its title, its id, and a way back to the previous fragment.
 */
interface WebViewHost {
    val navigationTitle: String?

    val webViewId: String?

    fun navigateToPreviousFragment(notifyRefreshRequired: Boolean): Boolean
}
