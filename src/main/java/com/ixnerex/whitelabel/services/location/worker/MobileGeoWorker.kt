package com.ixnerex.whitelabel.services.location.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.services.location.tracker.LocationUserServicesTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker que se encarga de enviar información de Mobile Geo, si está disponible, en segundo plano
 * con el evento "openApp".
 */
class MobileGeoWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {

    /**
     * Runs on the IO dispatcher because the tracker call may block. The worker always reports
     * success, so WorkManager never retries this request, whatever the tracker did.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The environment is read from the application singleton at run time, so the application
        // must be initialized before the work runs.
        LocationUserServicesTracker(environment = AbstractApplication.instance.applicationServices.environment)
            .trackMobileGeoIfAvailable("openApp")
        Result.success()
    }

    /**
     * The request is built once and shared. Enqueueing this same instance reuses its work id each
     * time.
     */
    companion object {
        /**
         * One time work request que requiere conexión a la red.
         */
        val requestWorker: OneTimeWorkRequest = OneTimeWorkRequest.Builder(MobileGeoWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
    }
}
