/*
 * Routes an action link of the form apiName-screenName to the first registered ApiCallResolver
 * that accepts the first part, and runs that resolver in the injected scope. It then hands the
 * result to every registered response resolver. Both registries live in the companion, so all
 * instances share them.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Va a realizar un llamada a un api según el Link del action
 * */
public class ApiCallCommand(private val externalScope: CoroutineScope) : Command {

    override fun execute(action: Action) {
        // Null links are ignored, as are links whose first and last dash-separated parts are
        // equal, which includes links with no dash; for "a-b-c" only "a" and "c" are used.
        action.link?.split("-")?.takeIf {
            it.first() != it.last()
        }?.let {
            val apiCallResolver = apiCallResolverList.firstOrNull { resolver ->
                resolver.canResolver(it.first())
            } ?: return
            // execute returns before the call finishes, and response resolvers also receive a null
            // result.
            externalScope.launch {
                val apiCallResult = apiCallResolver.execute(it.last())
                apiCallResponseResolverList.forEach { responseResolver ->
                    responseResolver.handlerResponse(apiCallResult)
                }
            }
        }
    }

    companion object {
        private val apiCallResolverList: MutableSet<ApiCallResolver> = mutableSetOf()
        private val apiCallResponseResolverList: MutableList<ApiCallResponseResolver> = mutableListOf()

        public fun addApiCallResolver(resolver: ApiCallResolver) {
            apiCallResolverList.add(resolver)
        }

        public fun addApiCallResponseResolver(resolver: ApiCallResponseResolver) {
            // Registering a response resolver whose id already exists replaces the old one.
            apiCallResponseResolverList.removeIf { it.responseResolverId == resolver.responseResolverId }
            apiCallResponseResolverList.add(resolver)
        }
    }
}
