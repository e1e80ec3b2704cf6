/*
 * Background WorkManager job that fetches the current Firebase messaging token and registers it
 * with CommunicationsApi only when it differs from the token stored in
 * CommunicationsSharedPreferences.
 */
package com.ixnerex.whitelabel.communications.works

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.communications.services.CommunicationsSharedPreferences
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class SendTokenWorker(
    val context: Context,
    workerParams: WorkerParameters
): CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {

        return try {
            val token = FirebaseMessaging.getInstance().token.await()
            // only register when the token differs from the saved one
            val savedToken = CommunicationsSharedPreferences(context).getToken()

            if (token != savedToken)
                CommunicationsApi.registerDevice(token)

            // Success is returned whether or not a registration was needed.
            Result.success()

        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Cant get token in worker", ex)
            // Any failure, including the token fetch or the registration, is logged and returns
            // retry, so WorkManager reschedules the job with its backoff.
            Result.retry()
        }
    }

}
