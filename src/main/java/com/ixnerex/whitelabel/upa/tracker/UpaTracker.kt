package com.ixnerex.whitelabel.upa.tracker

import android.content.Context
import android.content.SharedPreferences

import com.ixnerex.whitelabel.upa.tracker.agent.EventAgent
import com.ixnerex.whitelabel.upa.tracker.data.EventStore
import com.ixnerex.whitelabel.upa.tracker.debug.UpaTrackerDebugContext
import com.ixnerex.whitelabel.upa.tracker.upaid.UpaIdGenerator
import com.ixnerex.whitelabel.upa.tracker.utils.AndroidUtils

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

import okhttp3.Interceptor

/** Initializer and dispatcher of UPA tracking events */
object UpaTracker {

    //
    // Config properties
    //

    /** Max UPA events sent to upa in each http request, must be positive */
    const val UPA_EVENT_BATCH_LIMIT = 50

    /** If true forces the attempt to re-send events within a short time */
    const val UPA_WITHOUT_TOPIC_IMMEDIATE_SEND_RETRY_ENABLED = true

    /** Work delay if UPA_WITHOUT_TOPIC_IMMEDIATE_SEND_RETRY_ENABLED is not enabled */
    const val UPA_WITHOUT_TOPIC_WORK_DELAY_SEC = 60L

    /** Unique name for processing events without topic */
    const val UPA_WITHOUT_TOPIC_WORK_NAME: String = "upaTrackerWithoutTopicWork"

    /** If true forces the attempt to re-send events within a short time */
    const val UPA_WITH_TOPIC_IMMEDIATE_SEND_RETRY_ENABLED = true

    /** The earliest delay with which to schedule an UPA job, in seconds **/
    const val UPA_WITH_TOPIC_WORK_DELAY_SEC = 30L

    /** Unique name for processing events with topic */
    const val UPA_WITH_TOPIC_WORK_NAME: String = "upaTrackerWithTopicWork"

    /** Time to keep events before they are deleted if they are not sent */
    const val EVENT_EXPIRATION_TIME_MILLIS = 172_800_000L //48 hours

    /**
     * Time in sec to force the requeue of events that remain in inner queue
     * The requeue is because it will restart the worker can process from database the events that have processing status
     */
    const val MAX_QUEUE_TIME_TO_FORCE_REQUEUE_SEC: Long = 300L //5 min

    //
    // Internals
    //

    private var initialized = false

    internal lateinit var upaTrackerAppContext: UpaTrackerAppContext
        private set

    private var exceptionTracker: IExceptionTracker? = null

    private lateinit var appContext: Context

    internal var hermesDebugHttpClientInterceptors: List<Interceptor>? = null
        private set

    internal lateinit var eventStore: EventStore
        private set

    @OptIn(DelicateCoroutinesApi::class)
    private var trackerCoroutineScope: CoroutineScope = GlobalScope

    /**
     * dateTime is in epoch milliseconds. A null topic marks an event without a custom topic.
     */
    internal data class Event(
        val topic: String?,
        val dateTime: Long,
        val attributes: Map<String, Any>,
        val immediate: Boolean = false
    )

    // Event channel to an event agent used to process/dispatch events
    // We use of onUndeliveredElement because it will never happen in all the scenarios
    private val eventChannel = Channel<Event>(EVENT_CHANNEL_CAPACITY) { event ->
        logWarningException("Unexpected undelivered UPA event $event")
    }

    private lateinit var eventAgent: EventAgent

    internal lateinit var androidUtils: AndroidUtils
        private set
    /**
     * Caps how many channel-send failures get logged.
     */
    private val sentEventToChannelWarningCount = AtomicInteger(0)

    /**
     * Volatile because IO coroutines on different threads read and write it.
     */
    @Volatile
    private var eventAgentRestartEnabled = true

    private var upaEnabled = true

    /**
     * Initialize data requires to track events
     *
     * @param context application context, only application context is stored
     * @param upaTrackerAppContext upa configuration values required to initialize
     * @param exceptionTracker implementation of [IExceptionTracker] for track exceptions
     * @param externalScope Optional [CoroutineScope] to reuse. If not provided, [GlobalScope] is used
     */
    fun init(
        context: Context,
        upaTrackerAppContext: UpaTrackerAppContext,
        exceptionTracker: IExceptionTracker? = null,
        externalScope: CoroutineScope? = null,
    ) {
        // Only the first init takes effect. Later calls keep the first configuration, scope and
        // agent, and just log a warning.
        if (initialized.not()) {
            this.upaTrackerAppContext = upaTrackerAppContext
            this.exceptionTracker = exceptionTracker
            // With a null externalScope, GlobalScope stays as the scope.
            externalScope?.also { this.trackerCoroutineScope = it }
            // Only the application context is kept, so an Activity passed in is not retained.
            this.appContext = context.applicationContext
            this.hermesDebugHttpClientInterceptors = UpaTrackerDebugContext.getHermesDebugHttpClientInterceptors(appContext)
            this.androidUtils = AndroidUtils(appContext)
            this.eventStore = EventStore(appContext)
            // The agent needs the store and the scope, so both must be set before it is built.
            eventAgent =
                EventAgent(context = appContext, eventChannel = eventChannel, eventStore = eventStore, trackerCoroutineScope = trackerCoroutineScope)
            eventAgent.start()
            // Set last, so a track call made during init is rejected instead of touching
            // uninitialized lateinit fields.
            initialized = true
        } else {
            logWarningException("UpaTracker already initialized, check that UpaTracker.init(...) is not being called twice")
        }
    }

    /**
     * Method to enable or disable the tracking feature
     *
     * @param enabled boolean to enable or disable the tracking feature
     */
    fun setUpaTrackingEnabled(enabled: Boolean) {
        // This flag is read in innerTrack at call time. Events already launched still reach the
        // channel.
        upaEnabled = enabled
    }

    /**
     * Track event with custom topic and event attributes, if immediate is true the event sending is scheduled immediately.
     *
     * @param customTopic custom topic
     * @param eventAttributes map with key/value event attributes
     * @param immediate indicates if an immediate sending must be scheduled
     */
    fun track(customTopic: String, eventAttributes: Map<String, Any>, immediate: Boolean = false) {
        innerTrack(customTopic, eventAttributes, immediate)
    }

    /**
     * Track event with custom topic, suspend function that generates the event attributes and immediate set to true if you need that the event go immediately
     *
     * @param customTopic custom topic
     * @param buildEventAttributes suspend function that returns a map with event attributes,
     * the expected result of this suspend function is a map with no values nullable
     * @param immediate indicates if an immediate sending must be scheduled
     */
    fun track(customTopic: String, buildEventAttributes: suspend () -> Map<String, Any>, immediate: Boolean = false) {
        innerTrack(customTopic, buildEventAttributes, immediate)
    }

    /**
     * Track event with event attributes, immediate set to true if you need that the event go immediately
     *
     * @param eventAttributes map with key/value event attributes
     * @param immediate indicates if an immediate sending must be scheduled
     */
    fun track(eventAttributes: Map<String, Any>, immediate: Boolean = false) {
        innerTrack(null, eventAttributes, immediate)
    }

    /**
     * Track event with event attributes, immediate set to true if you need that the event go immediately
     *
     * @param buildEventAttributes suspend function that returns a map with event attributes,
     * the expected result of this suspend function is a map with no values nullable
     * @param immediate indicates if an immediate sending must be scheduled
     */
    fun track(buildEventAttributes: suspend () -> Map<String, Any>, immediate: Boolean = false) {
        innerTrack(null, buildEventAttributes, immediate)
    }

    internal val sharedPreferences: SharedPreferences
        get() = getSharedPreferences(appContext)

    /**
     * The preferences file is named after the app package, so each app using the tracker has its
     * own file.
     */
    internal fun getSharedPreferences(context: Context): SharedPreferences {
        val packageName = context.packageName
        return context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
    }

    internal fun getUpaId(): String = UpaIdGenerator.getUpaId(appContext).orEmpty()

    /**
     * Size of the channel buffer. Once this many events are waiting, trySend fails.
     */
    private const val EVENT_CHANNEL_CAPACITY = 64
    private const val MAX_NO_SENT_EVENT_TO_CHANNEL_WARNINGS = 10
    private const val EXCEPTION_TRACKING_MESSAGE_PREFIX = "UpaTracker: "
    private const val EVENT_AGENT_AFTER_RESTART_DELAY_MILLIS = 500L

    private fun innerTrack(topic: String?, eventAttributes: Map<String, Any>, immediate: Boolean) =
        innerTrack(topic, eventAttributes, null, immediate)

    private fun innerTrack(topic: String?, buildEventAttributes: suspend () -> Map<String, Any>, immediate: Boolean) =
        innerTrack(topic, null, buildEventAttributes, immediate)

    private fun innerTrack(
        topic: String?,
        eventAttributes: Map<String, Any>?,
        buildEventAttributes: (suspend () -> Map<String, Any>)?,
        immediate: Boolean
    ) {
        // While tracking is disabled, events are dropped silently. The warning is only logged when
        // tracking is enabled but init has not run yet.
        if (initialized.not() || upaEnabled.not()) {
            if (upaEnabled) {
                logWarningException("Exception tracking event, UpaTracker not initialized, event not sent topic=$topic")
            }
        } else {
            // The timestamp is taken on the caller's thread before launching. That way dateTime
            // and the basic parameters reflect when track was called, not when the IO dispatcher
            // runs the coroutine.
            val currentTimeMillis = System.currentTimeMillis()
            trackerCoroutineScope.launch(Dispatchers.IO) {
                try {
                    val attributesMap = mutableMapOf<String, Any>()
                    // Builder results go in first and the plain map second, so on a duplicate key
                    // the map's value wins.
                    buildEventAttributes?.also { builder -> attributesMap.putAll(builder()) }
                    eventAttributes?.also { map -> attributesMap.putAll(map) }
                    // An event with no attributes at all is dropped, both for an empty builder
                    // result and for an empty map.
                    if (attributesMap.isEmpty()) {
                        logWarningException("Unexpected empty event attributes, ignoring event")
                    } else {
                        with(UpaParametersHelper) { attributesMap.addUpaBasicParameters(currentTimeMillis) }

                        val event = Event(topic, currentTimeMillis, attributesMap, immediate)
                        // trySend never suspends, so a full buffer (EVENT_CHANNEL_CAPACITY events
                        // waiting) or a closed channel makes it fail at once instead of blocking
                        // the coroutine.
                        var sendResult = eventChannel.trySend(event)
                        if (sendResult.isSuccess.not()) {
                            // With the agent active, a failed send means the buffer is full, so
                            // the event is dropped. Once restarts are disabled, failures are only
                            // counted too.
                            if (eventAgent.isActive() || eventAgentRestartEnabled.not()) {
                                // Counted atomically because many IO coroutines can fail at the
                                // same time. Only the first MAX_NO_SENT_EVENT_TO_CHANNEL_WARNINGS
                                // failures are logged, to avoid flooding the exception tracker.
                                val warningCount = sentEventToChannelWarningCount.incrementAndGet()
                                if (warningCount <= MAX_NO_SENT_EVENT_TO_CHANNEL_WARNINGS) {
                                    logWarningException("Could not send event to channel, result=${sendResult} eventAgent.isActive()=${eventAgent.isActive()}")
                                }
                            } else {
                                // The agent is restarted once, then the send is retried after a
                                // short delay to give it time to start consuming again.
                                logWarningException("Unexpected eventAgent is no active, try eventAgent restart")
                                eventAgent.restart()
                                delay(EVENT_AGENT_AFTER_RESTART_DELAY_MILLIS)
                                sendResult = eventChannel.trySend(event)
                                if (sendResult.isSuccess.not()) {
                                    // If the retry still fails, restarts are turned off for good.
                                    // Later failures then take the warning-count branch instead of
                                    // restarting again.
                                    eventAgentRestartEnabled = false
                                    logWarningException("Could not send event to channel after eventAgent restart")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    logWarningException("Exception sending event to channel", e)
                }
            }
        }
    }

    /**
     * Without an exception tracker every warning is discarded. The prefix marks messages coming
     * from this tracker.
     */
    internal fun logWarningException(message: String, throwable: Throwable) {
        exceptionTracker?.logWarningException("$EXCEPTION_TRACKING_MESSAGE_PREFIX$message", throwable)
    }

    internal fun logWarningException(message: String) {
        exceptionTracker?.logWarningException("$EXCEPTION_TRACKING_MESSAGE_PREFIX$message")
    }
}
