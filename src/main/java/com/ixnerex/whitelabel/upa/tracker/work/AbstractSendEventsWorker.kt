/*
 * Sends locally stored tracking events to a server in batches from a WorkManager coroutine worker.
 * Events that are expired, sent, or rejected with a client error are deleted, and any other
 * failure asks WorkManager to retry. Subclasses supply how events are read and sent, the batch
 * size, a mutex that serializes runs, and a WorkEnqueuer. The enqueuer schedules unique one-time
 * work and remembers when it last did so, which lets it drop repeated enqueue requests while a
 * recent one is pending. The worker clears that record when a run starts and marks it when a run
 * must retry.
 */
package com.ixnerex.whitelabel.upa.tracker.work

import android.content.Context
import android.os.SystemClock
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.concurrent.futures.await
import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.upa.tracker.data.EventEntry
import com.ixnerex.whitelabel.upa.tracker.data.EventStore
import com.ixnerex.whitelabel.upa.tracker.hermes.isClientError
import java.io.InterruptedIOException
import java.net.ProtocolException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.Response

internal abstract class AbstractSendEventsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val debugMessagePrefix = this::class.simpleName

    /**
     * A successful or client-error response deletes the batch, any other response triggers a
     * retry, and a thrown exception is caught by doWork and also leads to a retry.
     */
    protected abstract suspend fun sendEvents(events: List<EventEntry>): Response<*>

    protected abstract suspend fun getEvents(eventStore: EventStore, limit: Int): List<EventEntry>

    protected abstract val workEnqueuer: WorkEnqueuer

    protected abstract val maxNumberOfEventsForEachSend: Int

    /**
     * The whole read-send-delete cycle runs under this lock, so runs that share the same mutex
     * never work on the store at the same time.
     */
    protected abstract val mutex: Mutex

    override suspend fun doWork(): Result {
        val result: Result
        // NonCancellable keeps a stopped worker from being cut off between sending a batch and
        // deleting it. Stopping is honoured only through the isStopped check in the loop
        // condition.
        withContext(Dispatchers.IO + NonCancellable) {
            mutex.withLock {
                var numberOfExpiredEvents = 0
                var numberOfSentEvents = 0
                var numberOfClientError = 0
                val maxEventsReadPerSend = maxNumberOfEventsForEachSend
                var shouldRetry = false
                try {
                    workEnqueuer.onWorkStart()
                    val eventStore = UpaTracker.eventStore
                    // The cutoff is computed once per run. For example, with an expiration of 1000
                    // ms at time 5000, an event stamped 3999 is expired and one stamped 4000 is
                    // kept.
                    val minDateTimeEvent =
                        System.currentTimeMillis() - UpaTracker.EVENT_EXPIRATION_TIME_MILLIS
                    do {
                        // check if there are events
                        val eventsBatch = getEvents(eventStore, maxEventsReadPerSend)
                        if (eventsBatch.isNotEmpty()) {
                            // check if there are expired events
                            val (okEvents, expiredEvents) = eventsBatch.partition {
                                it.dateTime >= minDateTimeEvent
                            }
                            // delete events that are too old
                            if (expiredEvents.isNotEmpty()) {
                                numberOfExpiredEvents += expiredEvents.size
                                eventStore.deleteEvents(expiredEvents.map { eventEntry ->
                                    eventEntry.id
                                })
                            }
                            // check if there are any valid events
                            if (okEvents.isNotEmpty()) {
                                // send events
                                val response: Response<*> = sendEvents(okEvents)
                                // check response
                                if (response.isSuccessful || response.isClientError()) {
                                    // success or client error => delete sent events
                                    eventStore.deleteEvents(okEvents.map { eventEntry -> eventEntry.id })
                                    // This count includes events discarded by client errors, so
                                    // numberOfClientError is always a subset of it.
                                    numberOfSentEvents += okEvents.size
                                    // count events discarded due to client errors
                                    if (response.isClientError()) {
                                        numberOfClientError += okEvents.size
                                    }
                                } else {
                                    // any other error => retry
                                    shouldRetry = true
                                }
                            }
                        }
                        // A full batch means more events are probably pending, so read again right away.
                    } while (eventsBatch.size == maxEventsReadPerSend && !isStopped && !shouldRetry)
                    // log ignored events
                    if (numberOfExpiredEvents > 0) {
                        // A single warning is logged per run with the total number of expired
                        // events, not one warning per batch.
                        UpaTracker.logWarningException("Ignoring expired events older than ${UpaTracker.EVENT_EXPIRATION_TIME_MILLIS} millis ($numberOfExpiredEvents events)")
                    }
                } catch (e: Exception) {
                    // The listed connection exceptions are expected when the device is offline, so
                    // they lead to a retry without being logged.
                    if (!e.isSomeConnectionException()) {
                        UpaTracker.logWarningException("Exception sending events to UPA, retry later", e)
                    }
                    shouldRetry = true
                }
                result = if (shouldRetry) {
                    // Marking the retry makes enqueueWorkIfNeeded skip enqueuing, because
                    // WorkManager will rerun this work after Result.retry.
                    if (!isStopped) {
                        workEnqueuer.onWorkShouldBeRetried()
                    }
                    Result.retry()
                } else {
                    Result.success()
                }
            }
        }
        return result
    }

    private fun Exception.isSomeConnectionException(): Boolean =
        this is UnknownHostException ||
            this is InterruptedIOException ||
            this is SocketException ||
            this is SSLException ||
            this is ProtocolException

    abstract class WorkEnqueuer(
        private val uniqueWorkName: String,
        private val workerClass: Class<out ListenableWorker>,
        private val maxQueueTimeToForceRequeueMillis: Long
    ) {
        /**
         * The field is written by the worker at start and on retry and read by callers of
         * enqueueWorkIfNeeded, possibly on other threads.
         */
        @Volatile
        private var enqueuedWorkData: EnqueuedWorkData? = null

        /**
         * Clearing the record lets the next enqueueWorkIfNeeded call schedule new work, which
         * covers events stored while this run is in progress.
         */
        fun onWorkStart() {
            enqueuedWorkData = null
        }

        fun onWorkShouldBeRetried() {
            // A retry record starts the same skip window as a normal enqueue. New requests are
            // ignored until maxQueueTimeToForceRequeueMillis has passed, and after that they force
            // a new enqueue.
            enqueuedWorkData = EnqueuedWorkData(0L, true)
        }

        suspend fun enqueueWorkIfNeeded(context: Context, initialDelay: Long) {
            // A recently enqueued request is still pending, so don't enqueue again.
            val enqueuedWorkData = this.enqueuedWorkData
            // With a limit of 60000 ms, a record made 30000 ms ago returns early, while one made
            // 61000 ms ago is treated as stale and the work is enqueued again.
            if (enqueuedWorkData != null && enqueuedWorkData.elapsedQueueTime <= maxQueueTimeToForceRequeueMillis) {
                return
            }
            // The record is set before enqueuing, so calls that arrive while enqueueWork is
            // suspended see a pending request.
            this.enqueuedWorkData = EnqueuedWorkData(initialDelay)
            enqueueWork(context, initialDelay)
        }

        private suspend fun enqueueWork(context: Context, initialDelay: Long) {
            val workManager = WorkManager.getInstance(context)
            // Append behind a running worker instead of replacing it.
            val policy = if (isWorkRunning(workManager)) {
                // APPEND chains the new request after the running one, so its events are picked up
                // after the current run finishes.
                ExistingWorkPolicy.APPEND
            } else {
                // REPLACE swaps any pending request for one with the new initial delay.
                ExistingWorkPolicy.REPLACE
            }
            val request = OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInitialDelay(initialDelay, TimeUnit.SECONDS)
                .build()
            workManager.enqueueUniqueWork(uniqueWorkName, policy, request)
        }

        private suspend fun isWorkRunning(workManager: WorkManager): Boolean =
            workManager.getWorkInfosForUniqueWork(uniqueWorkName).await().any {
                it.state == WorkInfo.State.RUNNING
            }

        private data class EnqueuedWorkData(
            val initialDelay: Long,
            val retry: Boolean = false
        ) {
            /**
             * elapsedRealtime is monotonic and keeps counting during sleep, so wall-clock changes
             * do not shorten or extend the skip window.
             */
            val enqueueTime: Long = SystemClock.elapsedRealtime()

            val elapsedQueueTime: Long
                get() = SystemClock.elapsedRealtime() - enqueueTime
        }
    }
}
