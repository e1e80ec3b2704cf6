/*
 * Reports the app's company id, environment country code and phone country to GeoIpService as a
 * background job that runs once the network is connected. enqueueWork schedules one uniquely named
 * request, and WorkManager then calls doWork on the IO dispatcher. A missing country code or a
 * client error ends the job as success. Other failed responses and any exception request a retry
 * until runAttemptCount reaches MAX_RETRIES.
 */
package com.ixnerex.whitelabel.communications.works

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.communications.geoip.GeoIpService
import com.ixnerex.whitelabel.communications.geoip.isClientError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SilentPushGeoWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val WORK_NAME = "silentPushGeoWork"
        private const val MAX_RETRIES = 3

        fun enqueueWork(context: Context) {
            val workManager = WorkManager.getInstance(context)

            val workRequest = OneTimeWorkRequest.Builder(SilentPushGeoWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // REPLACE cancels any pending or running job with the same name, so only the newest
            // request runs.
            workManager.enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }


    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Success is the default and only the retry branches change it, so a skipped call, a
        // client error or an exhausted retry count all end as success.
        var result = Result.success()

        try {
            val applicationServices = AbstractApplication.getInstance().applicationServices
            val countryCode = applicationServices.environment.countryCode
            if (countryCode == null) {
                AbstractApplication.getInstance().applicationServices
                    .exceptionTracker.trackBreadcrumb("GeoIpService: service no called because countryCode is null")
                // Returning success here stops WorkManager from retrying a call that cannot run
                // without a country code.
                return@withContext result
            }

            val companyId = AbstractApplication.getInstance().applicationServices.brandConfig.companyID
            // The device country is preferred as the phone country; the environment country code is
            // the fallback.
            val phoneCountry = applicationServices.deviceCountry ?: countryCode
            val response = GeoIpService.track(companyId, countryCode, phoneCountry)

            if (response.isClientError()) {
                AbstractApplication.getInstance().applicationServices
                    .exceptionTracker.logWarningException("GeoIpService: client error ${response.code()} ${response.message()}")
            } else if (!response.isSuccessful && isRetryEnable()) {
                result = Result.retry()
            }
        } catch (exception: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(exception)
            if (isRetryEnable()) result = Result.retry()
        }

        return@withContext result
    }

    /**
     * runAttemptCount starts at 0, so with MAX_RETRIES of 3 attempts 0, 1 and 2 may retry, and a
     * failure on attempt 3 ends as success.
     */
    private fun isRetryEnable() = runAttemptCount < MAX_RETRIES
}
