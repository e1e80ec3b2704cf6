/*
 * Reloads the URI handlers and WebView settings on entering the foreground, but only when the
 * inherited check reports that the remote configuration was updated.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.services.uri.handler.AppUriHandlerManager
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

class EnterForegroundConfigurationLoader(
    remoteConfig: RemoteConfig,
    exceptionTracker: ExceptionTracker,
    private val uriHandlerManager: AppUriHandlerManager
) : AbstractStartConfigurationLoader(remoteConfig, exceptionTracker) {

    /**
     * Both loaders are handed together to the inherited executeLoaders.
     */
    private val loaders = listOf(uriHandlerManager::loadHandlers, WebViewSettings::load)

    override suspend fun load() {
        if (wasRemoteConfigUpdated()) {
            executeLoaders(loaders)
        }
    }
}
