/*
 * Reports breadcrumbs and WebView downloads as disabled, holding both flags as fixed false values.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.RemoteConfig

internal object DummyRemoteConfig : RemoteConfig {
    override val isBreadcrumbEnabled: Boolean = false
    override val isWebViewDownloadEnabled: Boolean = false

}
