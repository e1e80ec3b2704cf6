/*
 * Runs a widget refresh in the background and keeps its schedule alive. Three requests share this
 * worker class: an immediate one-time run, a 24-hour periodic run first delayed to 00:01, and a
 * 6-hour periodic run. Each request carries its own tag in its input data. Every run passes that
 * tag to WidgetManager as the referrer, then enqueues again any periodic request whose tag has no
 * work info in WorkManager.
 */
package com.ixnerex.whitelabel.widget.scheduler

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixnerex.whitelabel.widget.manager.WidgetManager
import java.util.concurrent.TimeUnit

class WidgetUpdateScheduledWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        val tag = inputData.getString(WORKER_TAG)
        Log.d("WidgetScheduledWorker", "Worker ejecutado $tag")
        // The tag tells the update which request started it. It is null if the input data lacks
        // it.
        WidgetManager.getInstance(context).updateWidget(applicationContext, referrer = tag)
        // Make sure the recurring requests stay enqueued
        doWork(context)
        return Result.success()
    }

    companion object {

        private const val IMMEDIATE_WIDGET_WORK_TAG = "IMMEDIATE_WIDGET_WORK_TAG"
        private const val WIDGET_MIDNIGHT_WORK_TAG = "WIDGET_MIDNIGHT_WORK_TAG"
        private const val WIDGET_PERIODIC_WORK_TAG = "WIDGET_PERIODIC_WORK_TAG"

        private const val WORKER_TAG = "WORK_TAG"

        /**
         * No constraints are set, so the requests are not held back by network or charging state.
         */
        private val constraints = Constraints.Builder()
            .build()

        /**
         * Public so callers can enqueue an on-demand refresh. The companion's doWork never checks
         * or enqueues it again.
         */
        val immediateWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<WidgetUpdateScheduledWorker>()
                .setConstraints(constraints)
                .addTag(IMMEDIATE_WIDGET_WORK_TAG)
                .setInputData(workDataOf(WORKER_TAG to IMMEDIATE_WIDGET_WORK_TAG))
                .build()

        /**
         * The initial delay is computed once, when the companion is first initialized, and not
         * again at each enqueue.
         */
        private val midnightWorkRequest = PeriodicWorkRequest
            .Builder(
                workerClass = WidgetUpdateScheduledWorker::class.java,
                repeatInterval = 24,
                repeatIntervalTimeUnit = TimeUnit.HOURS
            )
            .setConstraints(constraints)
            .addTag(WIDGET_MIDNIGHT_WORK_TAG)
            .setInitialDelay(SchedulerTimer.calculateInitialDelayForMidnight(), TimeUnit.MILLISECONDS)
            .setInputData(workDataOf(WORKER_TAG to WIDGET_MIDNIGHT_WORK_TAG))
            .build()

        private val periodicWorkRequest = PeriodicWorkRequest.Builder(WidgetUpdateScheduledWorker::class.java, 6, TimeUnit.HOURS)
            .setConstraints(constraints)
            .addTag(WIDGET_PERIODIC_WORK_TAG)
            .setInputData(workDataOf(WORKER_TAG to WIDGET_PERIODIC_WORK_TAG))
            .build()

        /**
         * Waits on both WorkInfo futures with get(). It enqueues a request only when no work info
         * exists for its tag, so repeated runs do not stack duplicates.
         */
        private fun doWork(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val midnightWorkStatuses: List<WorkInfo> =
                workManager.getWorkInfosByTag(WIDGET_MIDNIGHT_WORK_TAG).get()
            val periodicWorkStatuses: List<WorkInfo> =
                workManager.getWorkInfosByTag(WIDGET_PERIODIC_WORK_TAG).get()

            if (midnightWorkStatuses.isEmpty())
                workManager.enqueue(midnightWorkRequest)

            if (periodicWorkStatuses.isEmpty())
                workManager.enqueue(periodicWorkRequest)
        }
    }

}
