/*
 * Runs actions by asking the command manager for a matching command and executing it. An unmatched
 * type is only recorded as a breadcrumb with the type appended, and nothing is thrown.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

class CommandInvoker (private val commandManager: CommandManager) {

    fun execute(action: Action) {
        val command = commandManager.getCommand(action)
        if (command != null) {
            command.execute(action)
        } else {
            AbstractApplication.instance
                .getApplicationServices()
                .exceptionTracker
                .trackBreadcrumb(ERROR_MESSAGE + " " + action.actionType)
        }
    }

    /**
     * A null list returns null and runs nothing; otherwise each action runs in list order.
     */
    fun execute(actions: List<Action>?): Unit? {
        return actions?.forEach {
            execute(it)
        }
    }

    companion object {
        private const val ERROR_MESSAGE = "The action could not be resolved :: ActionType ::"
    }
}
