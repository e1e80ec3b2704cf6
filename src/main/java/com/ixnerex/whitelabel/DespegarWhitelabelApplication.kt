/*
 * Wires up the shared services and trackers once in onCreate, then reacts as the app moves between
 * foreground and background. lastOnStopAppTime is the shared state: onStopApplication stamps it,
 * isEnteringForeground reads it, and onStartApplication runs resume-only work when it is nonzero
 * and then clears it. Remote config and background workers are refreshed both on stop and on
 * return.
 */
package com.ixnerex.whitelabel

import android.content.res.Configuration
import android.os.SystemClock

import androidx.lifecycle.Lifecycle

import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.asyncOpenProcess.AsyncOpenProcessManager
import com.ixnerex.whitelabel.commons.deferrer.DeferrerDeepLinkManager
import com.ixnerex.whitelabel.commons.deferrer.enums.DeferrerType
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.config.adjust.AdjustTrackerAppContext
import com.ixnerex.whitelabel.config.adjust.AdjustTrackerExceptionTracker
import com.ixnerex.whitelabel.exception.AppDefaultUncaughtExceptionHandler
import com.ixnerex.whitelabel.services.AppApplicationServices
import com.ixnerex.whitelabel.services.authentication.AppAuthenticationObserver
import com.ixnerex.whitelabel.services.connectionTracker.AppConnectionTrackerImpl
import com.ixnerex.whitelabel.services.permissionEventObserver.PermissionEventObserver
import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleStateImpl
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

class DespegarWhitelabelApplication : AbstractApplication() {

    override lateinit var applicationServices: ApplicationServices
    /**
     * 0 means there has been no stop since launch, or the last stop was already handled by
     * onStartApplication; otherwise it holds the elapsedRealtime of the last stop.
     */
    private var lastOnStopAppTime: Long = 0
    private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
    private lateinit var widgetAuthenticationObserver: AppAuthenticationObserver

    override fun onCreate() {
        super.onCreate()
        // Read before initExceptionHandler runs and handed to it, so that handler gets the one
        // that was in place at startup.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.AppStart)

        // Must run before any line that reads applicationServices; since the property is lateinit,
        // an earlier read throws UninitializedPropertyAccessException.
        createApplicationServices()
        configureLocale(baseContext)
        configurePermissionObserver()
        AppDefaultUncaughtExceptionHandler.initExceptionHandler(applicationServices.exceptionTracker, defaultExceptionHandler)

        val facebookLoggerTrackerId = "YOUR_APP_ID"
        DeferrerDeepLinkManager.init(this, facebookLoggerTrackerId)

        AdjustTracker.init(
            AdjustTrackerAppContext(this),
            AdjustTrackerExceptionTracker(applicationServices.exceptionTracker)
        )

        AdjustTracker.setOnDeepLinkResponseListener { deepLinkUri ->
            DeferrerDeepLinkManager.notifyDeferrer(
                deepLinkUri,
                DeferrerType.ADJUST
            )
        }


        widgetAuthenticationObserver = AppAuthenticationObserver()
        widgetAuthenticationObserver.subscribe()
    }

    private fun configurePermissionObserver() {
        PermissionEventObserver(this).subscribe()
    }

    private fun createApplicationServices() {
        val appApplicationServices = AppApplicationServices(this)
        applicationServices = appApplicationServices
        // Started once published, so what it starts can already reach the services.
        appApplicationServices.start()
    }

    override fun onStartApplication() {
        applicationServices.registerRisk()

        val openAppTracker: OpenAppTracker = getInstance().getApplicationServices().openAppTracker
        if (openAppTracker.shouldTrackOpenAppForAppLifecycleOnStart()) {
            // This runs before lastOnStopAppTime is reset below, so the third argument is true
            // only while it is 0, as on first launch, and false when returning from background.
            openAppTracker.trackOpenApp(
                null,
                null,
                !isEnteringForeground,
                applicationContext
            )
        }

        val connectionTracker = AppConnectionTrackerImpl(
            ConnectionCheckImpl,
            getInstance()
                .getApplicationServices()
                .mobileInteractionsTracker
        )
        connectionTracker.trackConnectivityStatus(this)

        // Coming back from background
        if (lastOnStopAppTime > 0) {
            // Resume-only work. Resetting to 0 makes a later start without a stop skip this block.
            TripModeAppLifecycleStateImpl.newState(Lifecycle.State.RESUMED)
            RemoteConfig.asyncRemoteConfigFetch()
            AsyncOpenProcessManager.initWorkers(this)
            lastOnStopAppTime = 0
        }
    }

    override fun onStopApplication() {
        // elapsedRealtime counts milliseconds since boot, so it is positive here; only whether it
        // is nonzero is ever checked, never the elapsed time.
        lastOnStopAppTime = SystemClock.elapsedRealtime()
        RemoteConfig.asyncRemoteConfigFetch()
        AsyncOpenProcessManager.initWorkers(this)
        PageViewIdRepositoryImpl.getInstance().deleteValue()
    }

    override val isEnteringForeground: Boolean
        get() = lastOnStopAppTime > 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the locale to the base context after each configuration change, as onCreate
        // does.
        configureLocale(baseContext)
    }
}
