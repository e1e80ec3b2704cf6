/*
 * Remotely controlled flags for breadcrumb tracking and WebView downloads.
 */
package com.ixnerex.webkit.config

interface RemoteConfig {
    val isBreadcrumbEnabled: Boolean
    val isWebViewDownloadEnabled: Boolean
}
