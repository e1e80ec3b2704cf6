/*
 * Enqueues the background work run when the app opens, as two named WorkManager chains. One chain
 * runs only for a logged-in user: silent login, then the Derbia request, the trip mode request and
 * a widget refresh, each starting after the one before it succeeds. The other runs whatever the
 * login state: the mobile geo request followed by a widget refresh. initWorkers starts both, and
 * under the KEEP policy a call made while a chain of the same name is still pending or running
 * adds nothing.
 */
package com.ixnerex.whitelabel.asyncOpenProcess

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.work.SilentLoginWorker
import com.ixnerex.whitelabel.services.derbia.worker.DerbiaRequestWorker
import com.ixnerex.whitelabel.services.location.worker.MobileGeoWorker
import com.ixnerex.whitelabel.tripmode.services.worker.TripModeRequestWorker
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker

object AsyncOpenProcessManager {

    /**
     * The request objects are read from the worker classes when this object is first used and are
     * then reused by every initWorkers call.
     */
    private var silentLoginWorkRequest = SilentLoginWorker.workRequest
    private var derbiaWorkRequest = DerbiaRequestWorker.requestWorker
    private var mobileGeoWorkRequest = MobileGeoWorker.requestWorker
    private var tripModeWorkRequest = TripModeRequestWorker.requestWorker
    private var updateWidgetWorkRequest = WidgetUpdateScheduledWorker.immediateWorkRequest

    fun initWorkers(context: Context) {
        initWorksWithSilentLoginRequest(context)
        initWorkWithOutLoginRequest(context)
    }

    private fun initWorksWithSilentLoginRequest(context: Context) {
        // isInitialized is checked first so AuthApi.get is reached only once AuthApi is set up; if
        // either check fails, the logged-in chain is skipped entirely.
        if (AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn())
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    "AsyncWorks",
                    ExistingWorkPolicy.KEEP,
                    silentLoginWorkRequest
                )
                .then(derbiaWorkRequest)
                .then(tripModeWorkRequest)
                .then(updateWidgetWorkRequest)
                .enqueue()
    }

    private fun initWorkWithOutLoginRequest(context: Context) {
        WorkManager.getInstance(context)
            .beginUniqueWork(
                "AsyncWithOutLoginWorks",
                ExistingWorkPolicy.KEEP,
                mobileGeoWorkRequest
            )
            .then(updateWidgetWorkRequest)
            .enqueue()
    }

}
