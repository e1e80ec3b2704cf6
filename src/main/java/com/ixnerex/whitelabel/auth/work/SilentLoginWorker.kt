/*
 * Runs a silent login as WorkManager background work. enqueueWork schedules one unique request
 * that needs a network connection. doWork checks that the auth API is initialized, present and
 * logged in, then starts silentLogin with the callback wrapper and suspends up to ttl for its
 * result. Every other path returns failure after a breadcrumb.
 */
package com.ixnerex.whitelabel.auth.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class SilentLoginWorker(
    appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val listener: SilentLoginCoroutineWrapper = SilentLoginCoroutineWrapper()
    /**
     * Timeout for the callback: 2 * 1000 = 2000 ms.
     */
    private val ttl: Long = 2 * 1000L

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            if (!AuthApi.isInitialized()) {
                NewRelicNotifier.get().trackBreadcrumb("SilentLogin", mapOf("message" to "work finish with error"))
                return@withContext Result.failure()
            }

            val authApi = AuthApi.get()
            if (authApi == null) {
                NewRelicNotifier.get().trackBreadcrumb("SilentLogin", mapOf("message" to "work finish with error"))
                return@withContext Result.failure()
            }

            if (authApi.isUserLoggedIn()) {
                authApi.silentLogin(WORK_NAME, false, listener)
                // Suspends until the wrapper completes. If no callback arrives within ttl,
                // withTimeout throws, and the catch below turns that into failure.
                listener.await(ttl)
            } else {
                NewRelicNotifier.get().trackBreadcrumb("SilentLogin", mapOf("message" to "work finish with error"))
                Result.failure()
            }
        } catch (ex: Exception) {
            NewRelicNotifier.get().trackBreadcrumb(this@SilentLoginWorker, WORK_NAME, "SilentLoginWorker failed. Exception message is ${ex.message}")
            Result.failure()
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(WORK_NAME)

        private const val WORK_NAME = "SilentLoginWorker"

        /**
         * Built once and reused by every enqueueWork call, and it runs only while a connected
         * network is available.
         */
        val workRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(SilentLoginWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

        fun enqueueWork(context: Context) {
            // KEEP ignores this request while work under the same name is still pending or
            // running, so repeated calls do not start a second login.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, workRequest)
        }
    }
}
