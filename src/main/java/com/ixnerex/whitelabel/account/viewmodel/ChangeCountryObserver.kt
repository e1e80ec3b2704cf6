/*
 * Relays the country-change event from the application event bus's GENERAL topic to at most one
 * listener. Other event names are ignored. An event that arrives before a listener is set is
 * dropped.
 */
package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

class ChangeCountryObserver : Subscriber {

  private val eventBus = AbstractApplication.getInstance().getApplicationServices().eventBus
  private var listener: CountrySelectedChangeListener? = null

  init {
    // Subscribes on construction; the bus keeps this observer until unsubscribe is called.
    eventBus.subscribeToTopic("GENERAL", this)
  }

  fun unsubscribe() {
    eventBus.unSubscribeToTopic("GENERAL", this)
  }

  /**
   * Replaces any previous listener, so only the latest one is notified.
   */
  fun setCountrySelectedListener(listener: CountrySelectedChangeListener) {
    this.listener = listener
  }

  override fun onEvent(event: Event) {
    when (event.eventName) {

      "USER_CHANGE_COUNTRY_SELECTED" -> {
        listener?.onCountrySelectedChange()
      }
    }
  }

  interface CountrySelectedChangeListener {
    fun onCountrySelectedChange()
  }
}
