package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.WebViewRemoteConfigHelper

/**
 * Exposes the web view remote config flags to the WebKit module.
 */
object WebKitRemoteConfig : RemoteConfig {

    override fun isBreadcrumbEnabled(): Boolean {
        return WebViewRemoteConfigHelper.isBreadcrumbEnabled()
    }

    override fun isWebViewDownloadEnabled(): Boolean {
        return WebViewRemoteConfigHelper.isWebViewDownloadEnabled()
    }
}
