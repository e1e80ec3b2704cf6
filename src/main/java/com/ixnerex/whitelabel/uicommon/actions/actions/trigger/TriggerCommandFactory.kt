/*
 * Registers trigger handling with a command manager: it answers to the trigger type key and
 * returns a new TriggerCommand on every create call.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.trigger

import com.ixnerex.whitelabel.uicommon.actions.core.action.ActionType
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class TriggerCommandFactory : CommandFactory {
    override val actionType: String
        get() = ActionType.TRIGGER

    override fun create(): Command {
        return TriggerCommand()
    }

}
