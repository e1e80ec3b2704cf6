package com.ixnerex.whitelabel.services.eventbus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

/**
 * Subscription follows the owner's lifecycle: it starts on resume and ends on destroy, so events
 * still arrive while paused or stopped.
 */
class LifecycleAwareSubscriber(private val eventBus: EventBus, private val topicName: String, private val subscriber: Subscriber) :
    DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // Repeated resumes add the same subscriber again; the bus keeps a set, so it receives each
        // event once.
        eventBus.subscribeToTopic(topicName, subscriber)
        super.onResume(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        eventBus.unSubscribeToTopic(topicName, subscriber)
        super.onDestroy(owner)
    }

}
