/*
 * Contract for registering command factories and resolving an action to a command, or to null when
 * no factory handles its type.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

interface CommandManager {
    fun addCommandFactories(commands: Set<CommandFactory>)
    fun addCommandFactory(command: CommandFactory)
    fun getCommands() : Set<CommandFactory>
    fun getCommand(action: Action): Command?
}
