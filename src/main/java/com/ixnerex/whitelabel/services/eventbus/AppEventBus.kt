package com.ixnerex.whitelabel.services.eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber
import java.util.Locale

/**
 * Every read and write of the subscriber map is posted to the main looper, so the plain mutable
 * map is only touched from one thread.
 */
class AppEventBus : EventBus {

    private val subscribers = mutableMapOf<String,MutableSet<Subscriber>>()
    private val handler: Handler

    init {
        handler = Handler(Looper.getMainLooper())
    }

    override fun publish(event: Event) {
        handler.post {
            // Topic names are lowercased with the root locale on every path, so "General" and
            // "GENERAL" reach the same subscribers whatever the device language.
            subscribers[event.topicName.insensitiveCase()]?.forEach {
                it.onEvent(event)
            }
        }
    }

    override fun subscribeToTopic(topicName: String, subscriber: Subscriber) {
        handler.post {
            val topic = topicName.insensitiveCase();
            if (!subscribers.containsKey(topic)) {
                subscribers[topic] = mutableSetOf()
            }

            subscribers[topic]?.add(subscriber)
        }
    }


    /**
     * The wrapper subscribes itself on each resume, so nothing is delivered to this subscriber
     * before the owner first resumes.
     */
    override fun subscribeToTopic(topicName: String, owner: LifecycleOwner, subscriber: Subscriber) {
        handler.post {
            owner.lifecycle.addObserver(LifecycleAwareSubscriber(this, topicName, subscriber))
        }
    }

    override fun unSubscribeToTopic(topicName: String, subscriber: Subscriber) {
        handler.post {
            subscribers[topicName.insensitiveCase()]?.remove(subscriber)
        }
    }

    private fun String.insensitiveCase(): String = this.lowercase(Locale.ROOT)

}
