/*
 * Creates and owns the app's services in declaration order: property initializers and the init
 * block run top to bottom. That order is why remote config is initialized in init before the URI
 * handler manager and loaders that use it, and why the environment and the exception tracker exist
 * before reportCountry runs. Several services are lazy and are built on first access. The mutable
 * environment is the shared state: updateCountry replaces it, while the country provider, the UPA
 * app context and reportCountry read it on every call, so they see the latest country. Small
 * private adapters turn the app's exception and interaction trackers into the interfaces the
 * in-app message and UPA libraries expect.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import com.ixnerex.fingerprint_sdk.RiskSDKPreferences
import com.ixnerex.fingerprint_sdk.RiskSDKSessionId
import com.ixnerex.fingerprint_sdk.RiskSDKSessionIdCreationTime
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.account.usecases.LoyaltyManagerImpl
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.commons.domain.DynamicLinkBrandConfig
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.config.webkit.FirebaseAnalyticsHelper
import com.ixnerex.whitelabel.config.webkit.WebKitInitializer
import com.ixnerex.whitelabel.constants.AppDefaultColors
import com.ixnerex.whitelabel.domain.AppBrandConfigExtras
import com.ixnerex.whitelabel.domain.AppEnvironment
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.services.appContext.AppInAppMessageAction
import com.ixnerex.whitelabel.services.appContext.AppInAppMessageContext
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepositoryFactory
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
import com.ixnerex.whitelabel.services.eventbus.timer.RecurringEventTrigger
import com.ixnerex.whitelabel.services.geo.AppMobileGeoTracker
import com.ixnerex.whitelabel.services.uri.handler.AppUriHandlerManager
import com.ixnerex.whitelabel.services.uri.handler.InternalIntentResolver
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryFactory
import com.ixnerex.whitelabel.tripmode.services.provider.TripModeEntryManager
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.upa.tracker.IExceptionTracker
import com.ixnerex.whitelabel.upa.tracker.MobileInteractionsTopicTracker
import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.upa.tracker.UpaTrackerAppContext
import com.ixnerex.whitelabel.userEnvironment.UserEnvironmentImpl
import com.ixnerex.whitelabel.utils.context.upaid.repository.UpaIdRepositoryImpl
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import java.util.UUID

/**
 * The app's service graph, built once in the application's onCreate: remote config, the trackers,
 * the navigator and URI handlers, the start loaders and the app's environment (the country stored
 * on the device). [start] then starts in-app messages, UPA tracking, the web kit and push
 * communications.
 */
class AppApplicationServices(private val application: AbstractApplication) : ApplicationServices {

    /**
     * The application context, so services kept for the whole process hold no activity.
     */
    private val context: Context = application.applicationContext

    /**
     * Stores the chosen country, which is read once below to build the first environment.
     */
    private val siteSharedPreferences = SiteSharedPreferences(context)

    override val debugContext: DebugContextInterface = DebugContext

    /**
     * Created ahead of the trackers and loaders that report through it; the UPA id and the country
     * are handed to it later in init.
     */
    private val appExceptionTracker = AppExceptionTracker(debugContext, context, NEW_RELIC_TOKEN)

    override val exceptionTracker: ExceptionTracker = appExceptionTracker

    override val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override val firebaseInAppMessaging: FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()

    /**
     * The private setter leaves updateCountry as the only writer after construction.
     */
    override var environment: AbstractAppEnvironment = AppEnvironment(siteSharedPreferences.countryCode, defaultLanguage())
        private set

    override val brandName: String = BRAND_NAME

    override val brandConfig: BrandConfig = BrandConfig(
        appNameResID = R.string.app_name,
        splashLogoResId = R.drawable.wl_brand_logo,
        authLogoResId = R.drawable.wl_brand_logo,
        buttonBackgroundResID = R.drawable.button_primary,
        fontFamilyResID = R.font.rubik,
        fontFamilyBoldResID = R.font.rubik_medium,
        defaultColors = AppDefaultColors,
        companyID = COMPANY_ID,
        adjustHost = ADJUST_HOST,
        adjustTracker = ADJUST_TRACKER,
        extras = AppBrandConfigExtras(),
        userAgentBrandName = USER_AGENT_BRAND_NAME,
        portalName = PORTAL_NAME,
        dynamicLinkBrandConfig = DynamicLinkBrandConfig(DYNAMIC_LINK_DOMAIN, null, null)
    )

    /**
     * The same value the brand config carries as companyID.
     */
    override val partnerId: String = COMPANY_ID

    /**
     * Read from the package-named preferences during construction and then fixed for the rest of
     * the process.
     */
    override val upaId: String =
        UpaIdRepositoryImpl.getInstance(context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)).getUpaId()

    /**
     * Takes what CountryDetector reports for the default locale's region. Null becomes empty, and
     * upper-casing with ROOT keeps the result independent of the device's locale rules, such as
     * the Turkish dotted i.
     */
    override val deviceCountry: String =
        CountryDetector(context).getDetectedCountry(Locale.getDefault().country).orEmpty().uppercase(Locale.ROOT)

    override val eventBus: EventBus = AppEventBus()

    override val performanceTracker: PerformanceTracker = AppPerformanceTracker

    override val openAppTracker: OpenAppTracker = AppOpenAppTracker

    override val mobileGeoTracker: MobileGeoTracker = AppMobileGeoTracker

    override val mobileInteractionsTracker: MobileInteractionsTracker = AppMobileInteractionsTracker

    /**
     * Built on first use: it reads AND_AB_FEATURES once, and the default values are loaded by the
     * start loader, after these services are created.
     */
    override val abTestingManager: ABTestingManager by lazy { ABTestingManager(RemoteConfig) }

    /**
     * Kept as the concrete type because the start loader takes it directly;
     * stringResourcesResolver exposes the same instance through the interface.
     */
    private val appStringResourcesResolver = AppStringResourcesResolver(exceptionTracker)

    override val stringResourcesResolver: StringResourcesResolver = appStringResourcesResolver

    /**
     * Kept as the concrete type for the loaders; uriHandlerManager exposes the same instance
     * through the interface.
     */
    private val appUriHandlerManager: AppUriHandlerManager

    override val uriHandlerManager: UriHandlerManager

    /**
     * navigator, startLoader and enterForegroundLoader are assigned in init, after remote config
     * is set up.
     */
    override val navigator: Navigator

    override val startLoader: StartLoader

    override val enterForegroundLoader: StartLoader

    /**
     * Lazy, so the repository is created only when the user environment is first needed; the
     * in-app message setup in start is one such first access.
     */
    override val userEnvironment: UserEnvironment by lazy { UserEnvironmentImpl(DerbiaRepositoryFactory.create(context)) }

    /**
     * Created on first access; nothing in this class reads it, so it is built only when another
     * part asks for it.
     */
    override val loyaltyManager: LoyaltyManager by lazy { LoyaltyManagerImpl.getInstance() }

    /**
     * Same lazy rule: the context and both repositories are used only on first access.
     */
    override val tripModeManager: TripModeManager by lazy {
        TripModeEntryManager(
            context,
            TripModeRepositoryFactory.create(context),
            FlightScheduleRepositoryFactory.create(context)
        )
    }

    /**
     * Assigned in init from the debug context's switch, and it has to exist before reportCountry
     * uses it.
     */
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    /**
     * Started only in onSplashFinishLoading, not during construction.
     */
    private val recurringEventTrigger: RecurringEventTrigger

    init {
        // Remote config first: the services below read their settings from it.
        RemoteConfig.initRemoteConfig(this, REMOTE_CONFIG_DEFAULTS_JSON)

        // The country is read through a provider on each use instead of being passed once, so the
        // handlers follow later calls to updateCountry.
        appUriHandlerManager = AppUriHandlerManager(
            RemoteConfig,
            exceptionTracker,
            InternalIntentResolver(context),
            object : AppUriHandlerManager.CountryCodeProvider {
                override val countryCode: String?
                    get() = environment.countryCode
            },
            AndroidUtils.appVersionCode
        )
        uriHandlerManager = appUriHandlerManager
        // The navigator, both loaders and uriHandlerManager share one AppUriHandlerManager
        // instance.
        navigator = AppNavigator(uriHandlerManager, exceptionTracker)

        startLoader = AppStartConfigurationLoader(RemoteConfig, exceptionTracker, appStringResourcesResolver, appUriHandlerManager)
        // Unlike the start loader, the foreground loader gets no string resolver.
        enterForegroundLoader = EnterForegroundConfigurationLoader(RemoteConfig, exceptionTracker, appUriHandlerManager)

        // upaId is already set, because property initializers above init run first.
        appExceptionTracker.setUpaId(upaId)
        firebaseAnalyticsHelper = FirebaseAnalyticsHelper(debugContext.isFirebaseAnalyticsEnabled())
        // Needs firebaseAnalyticsHelper, assigned on the line above, and the environment from the
        // field initializers.
        reportCountry()

        // Needs eventBus, which the field initializers above have already set.
        recurringEventTrigger = RecurringEventTrigger(RemoteConfig, eventBus)
    }

    /**
     * Starts the parts that run for the whole process: UPA tracking, the web kit, push
     * communications and in-app messages. Called by the application once these services are
     * published, since what it starts reaches them through the application.
     */
    fun start() {
        UpaTracker.init(context, AppUpaTrackerAppContext(), UpaExceptionTracker(exceptionTracker))
        // isProductionEnvironment is read once, from the environment current at start; a later
        // country change does not run this again.
        WebKitInitializer.init(
            isProductionEnvironment = environment.isProductionEnvironment,
            firebaseAnalyticsHelper = firebaseAnalyticsHelper,
            eventBus = eventBus
        )
        CommunicationsApi.init(context)
        InAppMessages.initInAppMessages(
            AppInAppMessageContext(
                InAppExceptionTracker(exceptionTracker),
                InAppAnalyticsTracker(mobileInteractionsTracker),
                context,
                AppInAppMessageAction(),
                userEnvironment
            )
        )
    }

    /**
     * The language is fixed, and updateCountry rebuilds the environment with it too, so changing
     * country never changes the default language.
     */
    override fun defaultLanguage(): String = DEFAULT_LANGUAGE

    /**
     * Keeps the session id of the device risk check, created once per installation.
     */
    override fun registerRisk() {
        // The file and key names are the risk SDK's own constants.
        val preferences = context.getSharedPreferences(RiskSDKPreferences, Context.MODE_PRIVATE)
        // A write happens only when no id exists, so later calls keep the first id and its
        // creation time; for example, a second call after a restart changes nothing.
        if (preferences.getString(RiskSDKSessionId, null) == null) {
            // Both values go into one edit so they are stored together; apply writes
            // asynchronously.
            preferences.edit()
                .putString(RiskSDKSessionId, UUID.randomUUID().toString())
                .putLong(RiskSDKSessionIdCreationTime, System.currentTimeMillis())
                .apply()
        }
    }

    /**
     * Communications and the recurring event trigger wait until the splash has finished.
     */
    override fun onSplashFinishLoading() {
        CommunicationsApi.onSplashFinish()
        recurringEventTrigger.start()
    }

    /**
     * Stores the country and rebuilds the environment (country, language, locale) from it.
     */
    override fun updateCountry(countryCode: String, isUserAction: Boolean) {
        // Read from the old environment, before it is replaced.
        val isInitialCountrySelection = !environment.hasCountry
        // Saved before the new environment is built, so the stored country and the in-memory
        // country agree for every step that follows.
        siteSharedPreferences.saveCountry(countryCode)
        environment = AppEnvironment(countryCode, defaultLanguage())
        // Runs after the environment swap.
        application.configureLocale(application.baseContext)
        reportCountry()
        // Communications are told last, once the locale and country reporting already follow the
        // new country; the second flag says whether this is the first country ever chosen.
        CommunicationsApi.onCountryUpdate(isUserAction, isInitialCountrySelection)
    }

    /**
     * Hands the environment's country to the exception tracker and to analytics.
     */
    private fun reportCountry() {
        // The exception tracker gets the country even when it is null; analytics is updated only
        // for a non-null country.
        appExceptionTracker.setCountryCode(environment.countryCode)
        environment.countryCode?.let { firebaseAnalyticsHelper.setUserProperty(FirebaseAnalyticsHelper.COUNTRY_USER_PROPERTY, it) }
    }

    /**
     * App values that UPA events carry; read on each event, so they follow country and session.
     */
    private inner class AppUpaTrackerAppContext : UpaTrackerAppContext {
        override val companyId: String get() = brandConfig.companyID
        override val partnerId: String get() = this@AppApplicationServices.partnerId
        override val countryCode: String? get() = environment.countryCode
        override val portalName: String get() = brandConfig.portalName
        override val uow: String get() = InstallationContext.uow
        override val adjustCid: String? get() = AdjustTracker.getClientId()
        override val adjustAdid: String? get() = AdjustTracker.getAdjustAdid()
        override val language: String get() = environment.language
        override val upaTcli: String get() = environment.tcli
        override val channel: String get() = CHANNEL
        /**
         * A missing device id is sent as an empty string.
         */
        override val deviceId: String get() = InstallationContext.deviceId.orEmpty()
        override val appVersion: String get() = AndroidUtils.appVersion
        override val appVersionCode: String get() = AndroidUtils.appVersionCode.toString()
        /**
         * The user agent is built again on every read.
         */
        override val customUserAgent: String get() = UserAgent.buildUserAgent()
        override val socialId: String?
            get() = if (AuthApi.isInitialized()) AuthApi.get().userLogged?.id else null
        override val googleAdvertisingId: String? get() = AdjustTracker.googleAdvertisingId()
    }

    /**
     * Passes UPA's warnings unchanged to the app's exception tracker.
     */
    private class UpaExceptionTracker(private val exceptionTracker: ExceptionTracker) : IExceptionTracker {
        override fun logWarningException(message: String) {
            exceptionTracker.logWarningException(message)
        }

        override fun logWarningException(message: String, throwable: Throwable) {
            exceptionTracker.logWarningException(message, throwable)
        }
    }

    /**
     * Does the same forwarding for in-app messages, breadcrumbs included.
     */
    private class InAppExceptionTracker(private val exceptionTracker: ExceptionTracker) : InAppMessagesExceptionTracker {
        override fun logWarningExceptionInAppMessage(message: String) {
            exceptionTracker.logWarningException(message)
        }

        override fun logWarningExceptionInAppMessage(message: String, throwable: Throwable) {
            exceptionTracker.logWarningException(message, throwable)
        }

        override fun trackBreadcrumb(breadcrumb: String) {
            exceptionTracker.trackBreadcrumb(breadcrumb)
        }

        override fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any?>) {
            exceptionTracker.trackBreadcrumb(breadcrumbName, attributes)
        }
    }

    /**
     * In-app message actions go to the mobile interactions topic; an unknown action is dropped.
     */
    private class InAppAnalyticsTracker(private val tracker: MobileInteractionsTracker) : InAppMessagesAnalyticsTracker {
        override fun inAppMessageTrack(action: String, category: String, data: Map<String, String>?) {
            // The action arrives as a string alias and is matched back to an Action, whose alias
            // AppMobileInteractionsTracker then sends on.
            MobileInteractionsTracker.Action.fromAlias(action)?.let { tracker.track(it, category, data) }
        }
    }

    /**
     * Mobile interactions are UPA events of the mobile_interactions topic.
     */
    private object AppMobileInteractionsTracker : MobileInteractionsTracker {
        override fun track(action: MobileInteractionsTracker.Action, category: String, data: Map<String, String>?) {
            MobileInteractionsTopicTracker.track(action.alias, category, data)
        }

        override fun track(
            action: MobileInteractionsTracker.Action,
            category: String,
            buildEventData: suspend () -> Map<String, String>?
        ) {
            // The data builder runs inside the topic tracker's suspend block, and a null map is
            // turned into an empty one.
            MobileInteractionsTopicTracker.track(action.alias, category) { buildEventData().orEmpty() }
        }
    }

    companion object {
        /**
         * The defaults file handed to RemoteConfig in init.
         */
        private const val REMOTE_CONFIG_DEFAULTS_JSON = "remote_config_defaults.json"
        private const val NEW_RELIC_TOKEN = "NEW_RELIC_TOKEN_PLACEHOLDER"
        private const val BRAND_NAME = "travel"
        /**
         * Used both as the brand config's companyID and as partnerId.
         */
        private const val COMPANY_ID = "1"
        private const val PORTAL_NAME = "travel"
        private const val USER_AGENT_BRAND_NAME = "Travel"
        private const val ADJUST_HOST = "app.adjust.com"
        private const val ADJUST_TRACKER = "ADJUST_TRACKER_PLACEHOLDER"
        private const val DYNAMIC_LINK_DOMAIN = "travel.page.link"
        /**
         * Every environment gets this language, whatever the country.
         */
        private const val DEFAULT_LANGUAGE = "es"
        /**
         * Sent as the UPA channel on every event.
         */
        private const val CHANNEL = "android-app"
    }
}
