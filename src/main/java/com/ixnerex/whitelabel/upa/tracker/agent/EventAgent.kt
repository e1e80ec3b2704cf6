/*
 * Consumes tracker events from a channel on one background coroutine and sends each one either
 * straight to the network or into persistent storage for a worker to deliver later. start launches
 * the consuming loop only when no job is recorded, restart does the same under a mutex, stop
 * cancels the loop, and isActive reports its state. Immediate events are sent in their own
 * coroutine through HermesService. If that send throws, or fails without isClientError, the entry
 * takes the deferred path. Deferred events become EventEntry rows with JSON attributes, are saved
 * to EventStore, and a topic worker or batch worker is enqueued with its own delay.
 */
package com.ixnerex.whitelabel.upa.tracker.agent

import android.content.Context

import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.upa.tracker.data.EventEntry
import com.ixnerex.whitelabel.upa.tracker.data.EventStore
import com.ixnerex.whitelabel.upa.tracker.hermes.HermesService
import com.ixnerex.whitelabel.upa.tracker.hermes.isClientError
import com.ixnerex.whitelabel.upa.tracker.utils.JsonMarshaller
import com.ixnerex.whitelabel.upa.tracker.work.UpaBatchSendEventsWorker
import com.ixnerex.whitelabel.upa.tracker.work.UpaTopicSendEventsWorker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import retrofit2.Response

internal class EventAgent(context: Context,
                          private val eventChannel: Channel<UpaTracker.Event>,
                          private val eventStore: EventStore,
                          private val trackerCoroutineScope: CoroutineScope
) {

    /**
     * Volatile so that start, stop and isActive, called from other threads, see the job written by
     * the loop's finally block.
     */
    @Volatile
    private var agentJob: Job? = null

    private val appContext = context.applicationContext
    private val mutex = Mutex()

    fun start() {
        if (agentJob == null) {
            agentJob = trackerCoroutineScope.launch(Dispatchers.IO) {
                try {
                    // Iterating the channel suspends until an event arrives; the loop ends only
                    // when the channel is closed or the job is cancelled.
                    for (event in eventChannel) {
                        // Catching per event keeps one failing event from ending the whole
                        // consuming loop.
                        try{
                            if (event.immediate)  {
                                sendEventImmediately(event)
                            } else {
                                sendEventDeferred(event)
                            }
                        } catch (ex: Exception) {
                            UpaTracker.logWarningException("Exception processing event topic=${event.topic}", ex)
                        }
                    }
                }
                catch (ex: Exception) {
                    UpaTracker.logWarningException("Unexpected Exception in EventAgent", ex)
                }
                finally {
                    // Clearing the job after cancellation or channel close lets a later start or
                    // restart launch a fresh loop, and makes isActive return false.
                    agentJob = null
                }
            }
        }
    }

    /**
     * Holding the mutex means two concurrent restart callers cannot both see a null job and launch
     * two loops.
     */
    suspend fun restart() {
        mutex.withLock {
            start()
        }
    }

    fun isActive(): Boolean {
        return agentJob?.isActive ?: false
    }

    fun stop() {
        try {
            agentJob?.cancel()
        } catch (ex: Exception) {
            UpaTracker.logWarningException("Exception canceling EventAgent Job", ex)
        }
    }

    private suspend fun sendEventImmediately(event: UpaTracker.Event) {
        // The send runs in its own coroutine, so a slow network call does not hold up the loop's
        // handling of the next event.
        trackerCoroutineScope.launch(Dispatchers.IO) {
            try {
                val entry = event.toEventEntry()
                // A failed send (server error or exception) falls back to deferred delivery
                val shouldRetry = try {
                    val response: Response<*> = HermesService.sendEvent(entry.eventJson, event.topic)
                    // A successful response means no retry, and so does a failed response that
                    // isClientError flags; any other failed response is retried.
                    !response.isSuccessful && !response.isClientError()
                } catch (ex: Exception) {
                    true
                }

                if (shouldRetry
                    && isImmediateSendRetryEnabled(event.topic)) {
                    sendEventDeferred(entry)
                }
            } catch (ex: Exception) {
                UpaTracker.logWarningException("Unexpected Exception for immediate event", ex)
            }
        }
    }

    private suspend fun sendEventDeferred(event: UpaTracker.Event) {
        sendEventDeferred(event.toEventEntry())
    }

    private suspend fun sendEventDeferred(eventEntry: EventEntry) {
        eventStore.storeEvent(eventEntry)
        enqueueWorkIfNeeded(eventEntry.topic)
    }

    private fun UpaTracker.Event.toEventEntry() : EventEntry {
        // Attributes are stored as a JSON string produced by JsonMarshaller, alongside the event's
        // topic and timestamp.
        return EventEntry(0, topic, dateTime, JsonMarshaller.marshall(attributes))
    }

    private suspend fun enqueueWorkIfNeeded(topic: String?) {
        // A non-null topic schedules the topic worker with the topic delay; a null topic schedules
        // the batch worker with the no-topic delay.
        return if (topic != null) {
            UpaTopicSendEventsWorker.enqueueWorkIfNeeded(appContext, UpaTracker.UPA_WITH_TOPIC_WORK_DELAY_SEC)
        } else {
            UpaBatchSendEventsWorker.enqueueWorkIfNeeded(appContext, UpaTracker.UPA_WITHOUT_TOPIC_WORK_DELAY_SEC)
        }
    }

    private fun isImmediateSendRetryEnabled(topic: String?) : Boolean {
        return true
    }
}
