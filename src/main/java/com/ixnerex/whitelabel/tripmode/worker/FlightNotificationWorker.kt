/*
 * Schedules and posts trip-mode flight notifications through WorkManager. The companion's
 * newInstance packs a FlightNotification into a delayed one-time work request under the TITLE,
 * SUBTITLE and DEEP_LIK keys. When the delay ends, doWork reads the same keys back, builds a
 * notification styled from the brand config and posts it. The request only runs once the caller
 * enqueues it.
 */
package com.ixnerex.whitelabel.tripmode.worker

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import java.util.Random
import java.util.concurrent.TimeUnit

internal class FlightNotificationWorker @JvmOverloads constructor(
    context: Context,
    private val workerParams: WorkerParameters,
    private val tripModeFlightStatusTracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.d("TRIP_MODE_FLIGHT", "FlightNotificationWorker:: Flight notification received ${workerParams.inputData}")
        // The tracker is called with the deep link before the notification is built; the value is
        // null when the input lacks that key.
        tripModeFlightStatusTracker.showNotification(workerParams.inputData.getString(DEEP_LIK))
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Sound and small icon come from brand config; the sound is skipped when unset and the
        // small icon falls back to the app icon.
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID).also { notificationBuilder ->
            AbstractApplication.getInstance().applicationServices.brandConfig.extras.notificationSound?.let {
                val alarmSound: Uri = Uri.parse("android.resource://${AndroidUtils.applicationId}/$it")
                notificationBuilder.setSound(alarmSound)
            }
            // Both branches set a small icon because Android rejects a notification posted without
            // one.
            AbstractApplication.getInstance().applicationServices.brandConfig.extras.notificationIcon?.let {
                notificationBuilder.setSmallIcon(it)
            } ?: notificationBuilder.setSmallIcon(applicationContext.applicationInfo.icon)
        }
        builder.setAutoCancel(true)
        builder.setContentTitle(workerParams.inputData.getString(TITLE))
        builder.setContentText(workerParams.inputData.getString(SUBTITLE))
        builder.setTicker(workerParams.inputData.getString(TITLE))
        builder.setVisibility(VISIBILITY_PUBLIC)

        // Without a deep link the notification gets no content intent, so tapping it opens
        // nothing.
        workerParams.inputData.getString(DEEP_LIK)?.let {
            val pendingIntent = AbstractApplication.getInstance().applicationServices.navigator.getPendingIntent(applicationContext, it, null)
            builder.setContentIntent(pendingIntent)
        }
        // A fresh random id for each post means a new notification normally does not replace one
        // still on screen.
        notificationManager.notify(Math.abs(Random().nextInt()), builder.build())
        return Result.success()
    }

    companion object {
        /**
         * On Android 8 and later the notification only appears if a channel with this id exists.
         */
        private const val CHANNEL_ID = "generic"
        private const val SUBTITLE = "subtitle"
        private const val TITLE = "title"
        private const val DEEP_LIK = "deep_link"
        /**
         * duration is the delay in milliseconds before doWork runs; for example, 3_600_000 posts
         * the notification one hour later.
         */
        fun newInstance(duration: Long, data: FlightNotification): OneTimeWorkRequest {
            Log.d("TRIP_MODE_FLIGHT", "Flight notification scheduled in $duration ms with data $data")
            return OneTimeWorkRequest.Builder(FlightNotificationWorker::class.java)
                .setBackoffCriteria(BackoffPolicy.LINEAR, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .setInitialDelay(duration, TimeUnit.MILLISECONDS)
                .setInputData(
                    Data.Builder()
                        .putString(TITLE, data.title)
                        .putString(SUBTITLE, data.subtitle)
                        .putString(DEEP_LIK, data.deepLink)
                        .build()
                ).build()
        }
    }
}
