/*
 * Registers the "api_call" action type with the command system and returns a new ApiCallCommand,
 * bound to the injected coroutine scope, on each create call.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import kotlinx.coroutines.CoroutineScope

class ApiCallCommandFactory(private val externalScope: CoroutineScope): CommandFactory {
    override val actionType = "api_call"

    override fun create(): Command {
        return ApiCallCommand(externalScope)
    }
}
