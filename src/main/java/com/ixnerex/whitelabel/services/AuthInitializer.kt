/*
 * Sets up the auth library at app start on the IO dispatcher. It builds an AppConfig from the
 * application singletons, remote config and the login config, then registers a token-change
 * listener that notifies the webkit layer. After that it removes a stored session and starts
 * background workers, but only when the device is online. Private adapter classes map the app's
 * trackers, string resolver and environment onto the auth library's interfaces. Most adapter
 * properties are getters, so their values are read on each access rather than fixed at init.
 */
package com.ixnerex.whitelabel.services

import androidx.annotation.DrawableRes

import com.ixnerex.webkit.util.WebKitEventNotifier
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.asyncOpenProcess.AsyncOpenProcessManager
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.config.AppConfig
import com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker
import com.ixnerex.whitelabel.auth.api.config.Environment
import com.ixnerex.whitelabel.auth.api.config.MobileInteractionTracker
import com.ixnerex.whitelabel.auth.api.config.StringAuthResolver
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.StringByCountryConfiguration
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AuthInitializer {

    /**
     * The steps run in order inside one try, so if AuthApi setup throws, the session removal and
     * silent login are skipped.
     */
    suspend fun load() {
        withContext(Dispatchers.IO) {
            try {
                initializeAuthApi()
                WorkaroundFallabellaSessionCleaner.removeSession(AbstractApplication.instance.applicationContext)
                initializeSilentLogin()
            } catch (e: Exception) {
                val exceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
                exceptionTracker.logWarningException("Exception initializing Auth", e)
            }
        }
    }

    private fun initializeAuthApi() {
        // AuthApi.init must run before the get() call below, so that get() returns the instance
        // configured here.
        AuthApi.init(AbstractApplication.instance, buildAuthAppConfig())

        // Each login token change is forwarded to the webkit notifier, which keeps web content in
        // step with the native session.
        AuthApi.get().setLoginTokenChangeListener { WebKitEventNotifier.notifyLoginTokenChanged() }
    }

    private fun buildAuthAppConfig(): AppConfig {
        // The breadcrumb tracker is only built when the debug logging flag is on; otherwise null
        // is passed and the auth library receives no breadcrumb tracker.
        val breadcrumbTracker: BreadcrumbTracker? = if (DebugContext.newrelicLoggingEnabled()) {
            AuthBreadcrumbTracker(AbstractApplication.instance.applicationServices.exceptionTracker)
        } else {
            null
        }
        val mobileInteractionTracker = AuthMobileInteractionTracker(AbstractApplication.instance.applicationServices.mobileInteractionsTracker)
        // The login config may be null, in which case AuthEnvironment falls back to its defaults.
        // The same object is also handed directly to AppConfig.build.
        val loginConfig = LoginConfigManager.obtainLoginConfig()
        val environment = AuthEnvironment(loginConfig)
        val brandConfig = authConfigFromWLBrandConfig(AbstractApplication.instance.applicationServices.brandConfig)
        return AppConfig.build(
            environment,
            brandConfig,
            breadcrumbTracker,
            mobileInteractionTracker,
            LoginConfigManager.obtainUsAndAthConfigJson(),
            AuthStringResolver(),
            loginConfig,
            LoginConfigManager.obtainLoyaltyEnabledCountries(),
            "GOOGLE_WEB_CLIENT_ID_PLACEHOLDER"
        )
    }

    private fun authConfigFromWLBrandConfig(wlBrandConfig: BrandConfig): AuthBrandConfig {
        // The privacy URL map is fetched once, when the config is built, and may be null;
        // AuthBrandConfig handles that case when the URL is read.
        val privacyPolicyUrlByCountry: StringByCountryConfiguration? = RemoteConfig.getProperty("AND_AUTH_PRIVACY_POLICIES_URL", StringByCountryConfiguration::class.java)

        return AuthBrandConfig(
            R.style.Theme_DespegarWhitelabel_NoActionBar,
            wlBrandConfig.authLogoResId,
            AbstractApplication.instance.getString(wlBrandConfig.appNameResID),
            privacyPolicyUrlByCountry
        )
    }

    private fun initializeSilentLogin() {
        // When the device is offline the workers are not started, and this method makes no retry.
        val connectionCheck: ConnectionCheck = ConnectionCheckImpl
        if (connectionCheck.isInternetAvailable(AbstractApplication.instance.applicationContext)) {
            AsyncOpenProcessManager.initWorkers(AbstractApplication.instance.applicationContext)
        }
    }

    /**
     * The getters here read the current application state on every access. For example, site
     * reflects the country code at the time it is read, not the code at init.
     */
    private class AuthEnvironment(val loginConfig: LoginWLModel?): Environment {
        override val appVersion: String get() = "18.26.0"

        override val clientInfo: String get() = WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString()

        override val uow: String get() = InstallationContext.uow

        override val site: String? get() = AbstractApplication.instance.applicationServices.environment.countryCode

        override val language: String get() = AbstractApplication.instance.applicationServices.environment.language

        override val facebookId: String get() = "FACEBOOK_APP_ID_PLACEHOLDER"

        /**
         * A null config or a null field falls back to a fixed value: with no login config,
         * companyId is "1" and loginCompanyId is "despegar".
         */
        override val companyId: String get() = loginConfig?.companyId ?: "1"

        override val loginCompanyId: String get() = loginConfig?.loginCompanyId ?: "despegar"

        override val domain: String get() = loginConfig?.domain ?: "www.decolar.com"

        override val userAgent: String get() = UserAgent.buildUserAgent()

        override val upaId: String get() = AbstractApplication.instance.applicationServices.upaId

        override val channel: String get() = "android-app"

        /**
         * The extra headers come from the debug context and are re-read on each access.
         */
        override val extraHeaders: Map<String, String> get() = AbstractApplication.instance.applicationServices.debugContext.getHeadersForAuth()
    }

    private class AuthBreadcrumbTracker(private val exceptionTracker: ExceptionTracker) : BreadcrumbTracker {
        override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
            exceptionTracker.trackBreadcrumb(breadcrumbName, attributes)
        }

        override fun logHandledException(e: Exception) {
            exceptionTracker.logHandledException(e)
        }
    }

    private class AuthStringResolver: StringAuthResolver {
        override fun resolveLocale(key: String): String {
            return AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(key)
        }
    }

    private class AuthMobileInteractionTracker(
        private val tracker: MobileInteractionsTracker
    ): MobileInteractionTracker {
        override fun track(action: String, category: String, data: Map<String, String>?) {
            // An action string that fromAlias cannot resolve yields null, and the event is dropped
            // without being tracked. The lambda parameter shadows the string parameter with the
            // resolved enum.
            MobileInteractionsTracker.Action.fromAlias(action)?.let { action ->
                tracker.track(action, category, data)
            }
        }
    }

    class AuthBrandConfig(
        override val athThemeResId: Int,
        @DrawableRes override val brandLogoResId: Int,
        override val brandName: String,
        private val privacyPolicyUrlByCountry: StringByCountryConfiguration?
    ) : com.ixnerex.whitelabel.auth.api.config.BrandConfig {
        /**
         * The URL is looked up by the current country code. If the map is missing or has no entry
         * for that code, a warning is logged and an empty string is returned instead of throwing.
         */
        override val privacyPolicyUrl: String get() {
            return privacyPolicyUrlByCountry?.getItem(AbstractApplication.instance.applicationServices.environment.countryCode) ?:
            run {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Unexpected null privacyPolicyUrl")
                ""
            }
        }
    }
}
