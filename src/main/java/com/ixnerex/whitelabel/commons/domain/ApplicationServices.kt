/*
 * Gathers the app-wide services that code reaches through
 * AbstractApplication.instance.applicationServices. In the code shown, exceptionTracker records
 * breadcrumbs and handled exceptions, environment supplies the locale, uriHandlerManager supplies
 * the app domain regex, and navigator opens deferred deep links. Any implementation has to be
 * ready before those calls run: for example, DeferrerDeepLinkManager callbacks and activity link
 * handling reach it through the static instance.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Servicios comunes a todas las aplicaciones.
 */
interface ApplicationServices {

    val debugContext: DebugContextInterface

    val startLoader: StartLoader

    val enterForegroundLoader: StartLoader

    /**
     * AbstractApplication.configureLocale reads the locale from here.
     */
    val environment: AbstractAppEnvironment

    val tripModeManager: TripModeManager

    val mobileInteractionsTracker: MobileInteractionsTracker

    val mobileGeoTracker: MobileGeoTracker

    val performanceTracker: PerformanceTracker

    val openAppTracker: OpenAppTracker

    val userEnvironment: UserEnvironment

    val loyaltyManager: LoyaltyManager

    val brandConfig: BrandConfig

    val partnerId: String

    // Id de la aplicacion en UPA
    val upaId: String

    val stringResourcesResolver: StringResourcesResolver

    val abTestingManager: ABTestingManager

    /**
     * Returns the same object as abTestingManager, under a second spelling of the name.
     */
    val aBTestingManager: ABTestingManager get() = abTestingManager

    val firebaseInAppMessaging: FirebaseInAppMessaging

    /**
     * DeferrerLinkHandler passes the activity and the link URI to this navigator.
     */
    val navigator: Navigator

    val brandName: String

    val deviceCountry: String

    val firebaseRemoteConfig: FirebaseRemoteConfig

    val eventBus: EventBus

    /**
     * Its appDomainRegex feeds AbstractAppEnvironment.webKitDomainRegex, which falls back to a
     * regex that matches nothing when this is null.
     */
    val uriHandlerManager: UriHandlerManager

    /**
     * Takes the deferred deep link breadcrumbs, warnings and handled exceptions logged in these
     * files.
     */
    val exceptionTracker: ExceptionTracker

    fun defaultLanguage(): String

    fun registerRisk(): Unit

    fun onSplashFinishLoading()

    fun updateCountry(countryCode: String, isUserAction: Boolean)
}
