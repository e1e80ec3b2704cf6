/*
 * Maps an action's type string to a fresh command through a registry of factories. The registry
 * starts with navigate, track, clipboard and trigger factories. Subclasses may override that set,
 * and callers may add to it.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

open class BaseCommandManager (context: Context) : CommandManager {
    
    protected open val commandList: MutableSet<CommandFactory> = mutableSetOf(
        NavigateCommandFactory(context),
        TrackCommandFactory(),
        ClipboardCommandFactory(context),
        TriggerCommandFactory())
    
    override fun addCommandFactories(commands: Set<CommandFactory>) {
        commandList.addAll(commands)
    }
    
    override fun addCommandFactory(command: CommandFactory) {
        // Removes any factory with the same type first, so the new one replaces it.
        // addCommandFactories skips this step, so two factories for one type can coexist, and
        // lookup then takes whichever the set yields first.
        commandList.removeIf { it.actionType == command.actionType }
        commandList.add(command)
    }
    
    override fun getCommands(): Set<CommandFactory> {
        return commandList
    }
    
    override fun getCommand(action: Action): Command? {
        // Builds a new command on every call from the first matching factory, and returns null
        // when no factory matches.
        return commandList.firstOrNull { it.actionType == action.actionType }?.create()
    }
}
