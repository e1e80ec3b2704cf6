/*
 * Top-level getters that reach application services through the AbstractApplication singleton, so
 * callers need no injected dependencies. They are get() properties, so each access reads
 * AbstractApplication.instance.applicationServices again instead of caching the result.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.CoroutineScope

internal val exceptionTracker get() = AbstractApplication.instance.applicationServices.exceptionTracker

internal val firebaseInAppMessaging get() = AbstractApplication.instance.applicationServices.firebaseInAppMessaging

internal val environment get() = AbstractApplication.instance.applicationServices.environment

@Suppress("unused")
internal val debugContext get() = AbstractApplication.instance.applicationServices.debugContext

internal val brandConfig get() = AbstractApplication.instance.applicationServices.brandConfig

/**
 * This one is public, like stringResourcesResolver, uriHandlerManager and reloadTripMode, so code
 * outside this module can use it. The other shortcuts are internal.
 */
val brandName get() = AbstractApplication.instance.applicationServices.brandName

internal val navigator get() = AbstractApplication.instance.applicationServices.navigator

internal val startLoader get() = AbstractApplication.instance.applicationServices.startLoader

val stringResourcesResolver get() = AbstractApplication.instance.applicationServices.stringResourcesResolver

val uriHandlerManager get() = AbstractApplication.instance.applicationServices.uriHandlerManager

internal val upaId get() = AbstractApplication.instance.applicationServices.upaId

internal val ABTestManager get() = AbstractApplication.instance.applicationServices.aBTestingManager

internal val mobileInteractionsTracker get() = AbstractApplication.instance.applicationServices.mobileInteractionsTracker

internal val mobileGeoTracker get() = AbstractApplication.instance.applicationServices.mobileGeoTracker

internal val openAppTracker get() = AbstractApplication.instance.applicationServices.openAppTracker

internal val performanceTracker get() = AbstractApplication.instance.applicationServices.performanceTracker

internal val eventBus get() = AbstractApplication.instance.applicationServices.eventBus

internal val tripModeManager get() = AbstractApplication.instance.applicationServices.tripModeManager

internal val loyaltyManager get() = AbstractApplication.instance.applicationServices.loyaltyManager

/**
 * Unlike the other shortcuts, this returns the BadgeManagerImpl object directly and does not go
 * through applicationServices.
 */
internal val badgeManager get() = BadgeManagerImpl

/**
 * Passes the caller's coroutine scope straight to tripModeManager.reloadData.
 */
suspend fun reloadTripMode(externalScope: CoroutineScope) = AbstractApplication.instance.applicationServices.tripModeManager.reloadData(externalScope)
