/*
 * Publish/subscribe contract in which subscribers register by topic name, can be tied to a
 * LifecycleOwner, and are removed by topic and subscriber.
 */
package com.ixnerex.whitelabel.commons.services

import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.domain.Event

interface EventBus {
    fun publish(event: Event)

    fun subscribeToTopic(topicName: String, subscriber: Subscriber)

    fun subscribeToTopic(topicName: String, owner: LifecycleOwner, subscriber: Subscriber)

    fun unSubscribeToTopic(topicName: String, subscriber: Subscriber)
}
