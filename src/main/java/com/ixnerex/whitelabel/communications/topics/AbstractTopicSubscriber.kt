/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in step with a list of topics
 * that a subclass supplies. Each subscribed topic is recorded in shared preferences under a key
 * derived from its tag. Both public entry points switch to the given dispatcher, take one mutex
 * held in the companion, and walk the topics in order. The first failure stops the walk and is
 * logged as a handled exception instead of being thrown. Each single step records a success or
 * failure breadcrumb and rethrows its errors, which is what stops the walk.
 */
package com.ixnerex.whitelabel.communications.topics

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Component to handle Firebase topics.
 */
abstract class AbstractTopicSubscriber(
    private val firebaseMessaging: FirebaseMessaging,
    private val preferenceManager: PreferenceManager,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Return a list of [TopicInfo] with all topics to subscribe.
     */
    protected abstract val topics: List<TopicInfo>

    /**
     * Subscribes to every topic whatever is stored, overwriting each saved value; topics after a
     * failing one are not attempted.
     */
    suspend fun subscribeToTopics() {
        withContext(coroutineDispatcher) {
            mutex.withLock {
                try {
                    topics.forEach { topicInfo ->
                        subscribeToTopic(
                            topicPreferencesKey = topicInfo.preferencesKey,
                            topic = topicInfo.topic
                        )
                    }
                } catch (e: Exception) {
                    // Catching here means callers never see the failure; preferences keep whatever
                    // the steps before the failure wrote.
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(e)
                }
            }
        }
    }

    /**
     * Unlike subscribeToTopics, this acts only on topics whose stored value differs from the
     * current one.
     */
    suspend fun updateTopicSubscriptionsIfNeeded() {
        withContext(coroutineDispatcher) {
            mutex.withLock {
                try {
                    topics.forEach { topicInfo ->
                        updateTopicSubscriptionsIfNeeded(
                            topicPreferencesKey = topicInfo.preferencesKey,
                            topic = topicInfo.topic
                        )
                    }
                } catch (e: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(e)
                }
            }
        }
    }

    /**
     * The preference is written only after Firebase confirms the subscription, so a stored value
     * implies the subscribe call succeeded; a failure in either step is rethrown after its
     * breadcrumb.
     */
    private suspend fun subscribeToTopic(topicPreferencesKey: String, topic: String) {
        try {
            firebaseMessaging.subscribeToTopic(topic).await()
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                name = "$BREADCRUMB_PREFIX-error-subscribe",
                attributes = mapOf(
                    "toTopic" to topic,
                    "Error Description" to e.message
                )
            )
            throw e
        }

        try {
            preferenceManager.saveProperty(topicPreferencesKey, topic)

            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                name = "$BREADCRUMB_PREFIX-success-subscribe",
                attributes = mapOf(
                    "toTopic" to topic
                )
            )
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                name = "$BREADCRUMB_PREFIX-error-subscribe",
                attributes = mapOf(
                    "toTopic" to topic,
                    "Error Description" to e.message
                )
            )

            throw e
        }
    }

    /**
     * Mirrors subscribeToTopic: the key is removed only after Firebase confirms the unsubscribe,
     * so a failed unsubscribe leaves the old topic stored and a later update tries it again.
     */
    private suspend fun unsubscribeFromTopic(topicPreferencesKey: String, topic: String) {
        try {
            firebaseMessaging.unsubscribeFromTopic(topic).await()
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                name = "$BREADCRUMB_PREFIX-error-unsubscribe",
                attributes = mapOf(
                    "fromTopic" to topic,
                    "Error Description" to e.message
                )
            )
            throw e
        }
        try {
            preferenceManager.remove(topicPreferencesKey)

            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                name = "$BREADCRUMB_PREFIX-success-unsubscribe",
                attributes = mapOf(
                    "fromTopic" to topic
                )
            )
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                name = "$BREADCRUMB_PREFIX-error-unsubscribe",
                attributes = mapOf(
                    "fromTopic" to topic,
                    "Error Description" to e.message
                )
            )
            throw e
        }
    }

    /**
     * Example: with "news_en" stored and "news_fr" current, it unsubscribes from news_en and
     * clears the key, then subscribes to news_fr and saves it; with nothing stored it only
     * subscribes; with equal values it does nothing. If the unsubscribe throws, the new subscribe
     * is skipped.
     */
    private suspend fun updateTopicSubscriptionsIfNeeded(topicPreferencesKey: String, topic: String) {
        val topicSaved = preferenceManager.getProperty(topicPreferencesKey)

        if (topicSaved == topic) {
            // topic remains the same, no need to (un)subscribe
            return
        }

        topicSaved?.let { oldTopic ->
            // remove old topic, if any
            unsubscribeFromTopic(topicPreferencesKey = topicPreferencesKey, topic = oldTopic)
        }

        // add new topic, if necessary
        subscribeToTopic(topicPreferencesKey = topicPreferencesKey, topic = topic)
    }

    /**
     * topicTag fixes the preferences slot while topic is the value that may change between runs;
     * for example, tag "lang" maps to key "topic_lang".
     */
    protected data class TopicInfo(
        val topicTag: String,
        val topic: String
    ) {
        /**
         * Declared in the body, so it is left out of the generated equals, hashCode and copy
         * parameters.
         */
        val preferencesKey = getTopicPreferencesKey(topicTag)
    }

    private companion object {
        @Deprecated("Replace by constants")
        private const val BREADCRUMB_PREFIX = "firebase-topic"

        @Deprecated("Replace by constants")
        private const val TOPIC_TAG_PREFERENCES_PREFIX = "topic_"

        /**
         * Because it sits in the companion, this lock serializes the work of every instance and
         * subclass, not only one subscriber.
         */
        @Deprecated("Replace by mechanism to |launch| all work whitin an specific |WorkDispatcher|")
        private val mutex = Mutex()

        private fun getTopicPreferencesKey(topicTag: String) = "$TOPIC_TAG_PREFERENCES_PREFIX$topicTag"
    }
}
