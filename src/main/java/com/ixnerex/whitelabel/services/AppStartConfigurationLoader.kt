/*
 * Runs the app's startup initialization steps, skipping them when the base class reports the load
 * as already completed. The loaders list fixes the order in which they run, such as installation
 * context, the FCM token, remote config, cookie cleanup, string resources, auth, countries, URI
 * handlers and WebView and loyalty settings. The steps are handed to the base class's
 * executeLoaders.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.SilentLoginRemoteConfigHelper
import com.ixnerex.whitelabel.commons.utils.WebViewRemoteConfigHelper
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.services.uri.handler.AppUriHandlerManager
import com.ixnerex.whitelabel.uicommon.utils.LoyaltyRemoteConfigHelper
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

class AppStartConfigurationLoader(
    remoteConfig: RemoteConfig,
    exceptionTracker: ExceptionTracker,
    private val stringResourcesResolver: AppStringResourcesResolver,
    private val uriHandlerManager: AppUriHandlerManager
) : AbstractStartConfigurationLoader(remoteConfig, exceptionTracker) {
    /**
     * This must stay declared above loaders, because the bound reference in that list captures
     * this instance when the list is built during construction.
     */
    private val cookiesCleaner = CookiesCleaner(remoteConfig, exceptionTracker, AndroidUtils.appVersionCode)

    override suspend fun load() {
        // Calling load again after a completed load does nothing, so repeated calls do not re-run
        // the steps.
        if (!isLoadCompleted()) {
            executeLoaders(loaders)
        }
    }

    /**
     * remoteConfig::load comes before stringResourcesResolver::load, whose load reads a
     * RemoteConfig property.
     */
    private val loaders = listOf(
        InstallationContext::load,
        CommunicationsApi::preloadFirebaseFcmToken,
        remoteConfig::load,
        cookiesCleaner::removeAllCookiesIfNeeded,
        stringResourcesResolver::load,
        AuthInitializer::load,
        AppCountries::load,
        uriHandlerManager::loadHandlers,
        WebViewSettings.Companion::load,
        WebViewRemoteConfigHelper::load,
        LoyaltyRemoteConfigHelper::load,
        SilentLoginRemoteConfigHelper::load
    )
}
