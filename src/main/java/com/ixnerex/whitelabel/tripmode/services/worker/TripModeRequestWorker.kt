/*
 * Defines a background job that reloads trip-mode data through the application's trip mode
 * manager. The job runs on the IO dispatcher and only once the device has a network connection.
 */
package com.ixnerex.whitelabel.tripmode.services.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripModeRequestWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Built once, when the companion object first loads, so every use of this field shares one
         * request and its id.
         */
        val requestWorker: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(TripModeRequestWorker::class.java).setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            ).build()
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            Log.d("TRIP_MODE", "Worker doWork() called")

            val tripModeManager: TripModeManager =
                AbstractApplication.getInstance().getApplicationServices().tripModeManager

            // The withContext scope is passed through. Unless reloadData throws, success is
            // returned whatever the reload did, so no retry is requested.
            tripModeManager.reloadData(this)

            return@withContext Result.success()
        }
    }
}
