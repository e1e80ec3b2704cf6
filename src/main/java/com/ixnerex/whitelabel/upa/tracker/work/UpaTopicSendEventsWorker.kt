/*
 * Sends stored events that carry a topic to Hermes one at a time, as a WorkManager worker built on
 * AbstractSendEventsWorker. Its companion enqueues it under the with-topic unique work name. It
 * also owns a Mutex shared by all instances, which is separate from the batch worker's lock.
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

internal class UpaTopicSendEventsWorker(appContext: Context, workerParams: WorkerParameters) :
        AbstractSendEventsWorker(appContext, workerParams) {

    companion object : AbstractSendEventsWorker.WorkEnqueuer(
            uniqueWorkName = UpaTracker.UPA_WITH_TOPIC_WORK_NAME,
            workerClass = UpaTopicSendEventsWorker::class.java,
            maxQueueTimeToForceRequeueMillis = TimeUnit.SECONDS.toMillis(UpaTracker.MAX_QUEUE_TIME_TO_FORCE_REQUEUE_SEC)
    ) {
        private val sharedMutex = Mutex()
    }

    override val mutex = sharedMutex

    override val workEnqueuer: WorkEnqueuer = UpaTopicSendEventsWorker

    /**
     * One event per send, because each event goes to Hermes with its own topic.
     */
    override val maxNumberOfEventsForEachSend: Int = 1

    override suspend fun getEvents(eventStore: EventStore, limit: Int): List<EventEntry> {
        return eventStore.getWithTopicEvents(limit)
    }

    override suspend fun sendEvents(events: List<EventEntry>): Response<*> {
        // Throws IllegalArgumentException for any list that does not hold exactly one event, such
        // as an empty list or a list of two.
        require(events.count() == 1) { "Unexpected events size for UpaTopicSendEventsWorker.sendEvents() events.size=${events.count()}" }
        val event = events[0]
        return HermesService.sendEvent(event.eventJson, event.topic)
    }
}
