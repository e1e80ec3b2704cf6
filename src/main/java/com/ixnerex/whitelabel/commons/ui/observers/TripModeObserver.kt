/*
 * Subscribes to the "GENERAL" topic on construction and forwards only events named "TRIP_MODE" to
 * the listener given to setTripModeListener.
 */
package com.ixnerex.whitelabel.commons.ui.observers

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

class TripModeObserver : Subscriber {

    private var tripModeListener: TripModeListener? = null

    private val eventBus: EventBus = AbstractApplication.getInstance()
                .applicationServices.eventBus

    init {

        // Subscribing in init means events can arrive before any listener is set, and the
        // null-safe call in onEvent drops those events.
        this.eventBus.subscribeToTopic("GENERAL", this)
    }

    fun setTripModeListener(tripModeListener: TripModeListener) {
        this.tripModeListener = tripModeListener
    }

    override fun onEvent(event: Event) {

        when (event.eventName) {

            "TRIP_MODE" -> {
                this.tripModeListener?.onTripModeEvent()
            }
        }
    }


    interface TripModeListener {

            fun onTripModeEvent()
    }

}
