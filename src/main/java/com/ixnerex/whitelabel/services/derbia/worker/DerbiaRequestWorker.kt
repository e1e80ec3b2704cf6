/*
 * Runs a WorkManager job that refreshes the Derbia status through the repository once the device
 * has a network connection. With no usable access token it only records a breadcrumb and skips the
 * refresh. Work runs on the IO dispatcher, and both branches return success, so neither asks
 * WorkManager to retry.
 */
package com.ixnerex.whitelabel.services.derbia.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepository
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepositoryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DerbiaRequestWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val BREADCRUMB_NAME = "DERBIA REQUEST"
        private const val ERROR_KEY = "ErrorMessage"
        private const val ERROR_MESSAGE = "Access Token is Null or Blank"

        /**
         * Built once when the companion initializes, so every use shares one request id; it waits
         * for a connected network before running.
         */
        val requestWorker: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(DerbiaRequestWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
    }

    /**
     * Created in the constructor from the app context, giving each worker instance its own
     * repository.
     */
    private val derbiaRepository: DerbiaRepository =
        DerbiaRepositoryFactory.create(appContext)

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A null or whitespace-only token skips the repository call entirely.
        if (AuthApi.get().accessToken.isNullOrBlank()) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker
                .trackBreadcrumb(BREADCRUMB_NAME, mapOf(ERROR_KEY to ERROR_MESSAGE))
        } else {
            derbiaRepository.updateDerbiaStatus()
        }

        // Returned after the breadcrumb branch as well, so a missing token does not trigger a
        // retry.
        Result.success()
    }
}
