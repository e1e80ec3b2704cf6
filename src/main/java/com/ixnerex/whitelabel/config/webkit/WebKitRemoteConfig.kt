/*
 * Exposes two WebView remote-config flags to WebKit. The custom getters read
 * WebViewRemoteConfigHelper on every access, so each read reflects the current config.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.WebViewRemoteConfigHelper

object WebKitRemoteConfig : RemoteConfig {

    override val isBreadcrumbEnabled: Boolean
        get() = WebViewRemoteConfigHelper.isBreadcrumbEnabled()

    override val isWebViewDownloadEnabled: Boolean
        get() = WebViewRemoteConfigHelper.isWebViewDownloadEnabled()
}
