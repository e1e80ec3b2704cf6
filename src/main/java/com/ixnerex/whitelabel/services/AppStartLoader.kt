/*
 * Runs a fixed list of startup loaders one after another on the IO dispatcher, once per
 * AppStartLoader instance. Ordinary failures are logged and timeouts are skipped, so one failing
 * loader does not stop the rest, while any other cancellation aborts the whole run. A flag set
 * only after the list finishes makes later load() calls return at once and answers
 * isLoadCompleted().
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.StartLoader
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
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

class AppStartLoader(
    private val remoteConfig: RemoteConfig,
    private val exceptionTracker: ExceptionTracker,
    private val stringResourcesResolver: AppStringResourcesResolver,
    private val uriHandlerManager: AppUriHandlerManager
) : StartLoader {

    /**
     * Becomes true even when some loaders failed, because failures are caught inside the loop.
     */
    private var loadCompleted = false

    /**
     * Built once at construction and given the app version code as read at that moment.
     */
    private val cookiesCleaner = CookiesCleaner(remoteConfig, exceptionTracker, AndroidUtils.getAppVersionCode())

    /**
     * List order is execution order, so remoteConfig::load finishes before the cookie cleaner and
     * the remote-config helpers after it run.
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

    /**
     * [TimeoutCancellationException]
     * esta soportado que los loader puedan llegar a finalizar con esta exception.
     */
    override suspend fun load() {
        if (loadCompleted) {
            return
        }

        withContext(Dispatchers.IO) {
            loaders.forEach { loader ->
                try {
                    loader.invoke()
                } catch (e: TimeoutCancellationException) {
                    // se ignora y se continua con el siguiente loader
                } catch(e: CancellationException) {
                    // This catch must follow the timeout catch, since TimeoutCancellationException
                    // is a CancellationException. Rethrowing leaves loadCompleted false, so the
                    // next load() runs the whole list again.
                    throw e
                } catch (e: Exception) {
                    exceptionTracker.logWarningException("Exception in start loader", e)
                }
            }
        }

        loadCompleted = true
    }

    override fun isLoadCompleted(): Boolean =
            loadCompleted

}
