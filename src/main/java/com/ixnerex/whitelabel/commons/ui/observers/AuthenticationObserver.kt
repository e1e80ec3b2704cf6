package com.ixnerex.whitelabel.commons.ui.observers

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

/**
 * Subscribes itself to the "AUTH" topic as soon as it is constructed, so every event on that topic
 * reaches onEvent until unsubscribe is called.
 */
class AuthenticationObserver : Subscriber {

    private var authenticationListener: AuthenticationListener? = null

    private val eventBus: EventBus = AbstractApplication.getInstance()
            .applicationServices.eventBus

    init {

        this.eventBus.subscribeToTopic("AUTH", this)
    }

    fun setAuthenticationListener(authenticationListener: AuthenticationListener) {
        this.authenticationListener = authenticationListener
    }

    fun unsubscribe() {
        this.eventBus.unSubscribeToTopic("AUTH", this)
    }

    override fun onEvent(event: Event) {

        // Any event on the topic triggers the callback, whatever its name; events that arrive
        // before a listener is set are dropped.
        this.authenticationListener?.onAuthenticationEvent()
    }


    interface AuthenticationListener {

        fun onAuthenticationEvent()
    }

}
