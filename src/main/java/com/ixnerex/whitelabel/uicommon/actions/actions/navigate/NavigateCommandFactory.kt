/*
 * Registers navigation under the action type "navigate"; every command it creates receives the
 * same resolver set instance, which starts empty by default and gains the default resolvers on the
 * first create.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class NavigateCommandFactory(
    private val context: Context?,
    private val customResolverList: MutableSet<NavigationResolver> = mutableSetOf()
) : CommandFactory {
    override val actionType: String = "navigate"
    override fun create(): Command = NavigateCommand(context, customResolverList)
}
