/*
 * Listens on the application event bus for the "AUTH" topic and, for every event delivered there,
 * asks the widget manager to update the widget. subscribe() must run before any event reaches
 * onEvent, and the event's contents are never read.
 */
package com.ixnerex.whitelabel.services.authentication

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber
import com.ixnerex.whitelabel.widget.manager.WidgetManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppAuthenticationObserver : Subscriber {
    private val eventBus: EventBus = AbstractApplication.getInstance().applicationServices.eventBus

    /**
     * Subscribe to authentication-related events using the EventBus.
     */
    fun subscribe() {
        eventBus.subscribeToTopic("AUTH", this)
    }

    // We capture the authentication event of the EventBus and perform an update widget
    override fun onEvent(event: Event) {
        // The update is launched in GlobalScope, so onEvent returns at once and the work is not
        // tied to any screen's lifetime.
        GlobalScope.launch {
            val context = AbstractApplication.getInstance().applicationContext
            val widgetManager = WidgetManager.getInstance(context)

            val newData = true
            // The data flag is always true, and this class's simple name is passed as the third
            // argument.
            widgetManager.updateWidget(context.applicationContext, newData, this@AppAuthenticationObserver::class.java.simpleName)
        }
    }
}
