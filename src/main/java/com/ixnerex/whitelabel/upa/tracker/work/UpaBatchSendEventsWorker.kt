/*
 * Sends stored events that have no topic to Hermes in batches, as a WorkManager worker built on
 * AbstractSendEventsWorker. Its companion is the enqueuer for the no-topic unique work name.
 * getEvents reads up to the given limit of no-topic events. sendEvents then posts all of their
 * JSON bodies in a single call.
 */
package com.ixnerex.whitelabel.upa.tracker.work

import android.content.Context
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.upa.tracker.data.EventEntry
import com.ixnerex.whitelabel.upa.tracker.data.EventStore
import com.ixnerex.whitelabel.upa.tracker.hermes.HermesService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import retrofit2.Response

internal class UpaBatchSendEventsWorker(appContext: Context, workerParams: WorkerParameters) :
        AbstractSendEventsWorker(appContext, workerParams) {

    companion object : AbstractSendEventsWorker.WorkEnqueuer(
            uniqueWorkName = UpaTracker.UPA_WITHOUT_TOPIC_WORK_NAME,
            workerClass = UpaBatchSendEventsWorker::class.java,
            maxQueueTimeToForceRequeueMillis = TimeUnit.SECONDS.toMillis(UpaTracker.MAX_QUEUE_TIME_TO_FORCE_REQUEUE_SEC)
    ) {
        /**
         * Kept in the companion, so every instance of this worker class uses the same lock. The
         * topic worker has a separate one.
         */
        private val sharedMutex = Mutex()
    }

    override val mutex = sharedMutex

    override val workEnqueuer: WorkEnqueuer = UpaBatchSendEventsWorker

    // Events without topic are sent to Hermes in bulk, up to 50 in each call
    override val maxNumberOfEventsForEachSend: Int = UpaTracker.UPA_EVENT_BATCH_LIMIT

    override suspend fun getEvents(eventStore: EventStore, limit: Int): List<EventEntry> {
        return eventStore.getWithoutTopicEvents(limit)
    }

    override suspend fun sendEvents(events: List<EventEntry>): Response<*> {
        return HermesService.sendEvents(events.map { it.eventJson })
    }
}
