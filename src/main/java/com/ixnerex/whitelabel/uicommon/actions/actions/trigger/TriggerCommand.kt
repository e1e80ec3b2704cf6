/*
 * Turns a trigger action into an Event tagged "GENERAL" on the application's event bus, with the
 * action's link as its payload.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.trigger

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

class TriggerCommand : Command {

    /**
     * Resolved when the command is constructed, so application services must already be available
     * by then.
     */
    private val eventBus : EventBus = AbstractApplication.instance.getApplicationServices().eventBus

    override fun execute(action: Action) {
        // An action without a link publishes nothing.
        action.link?.let { link ->
            eventBus.publish(Event("GENERAL", null, link))
        }
    }
}
