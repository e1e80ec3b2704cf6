/*
 * Handles navigate actions by first offering the link to the resolvers in the held set, and
 * otherwise asking the app's navigator for an intent and starting it. The constructor appends
 * LogoutNavigation and TelephoneResolver to the passed set itself, so every other holder of that
 * set sees them too.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.LogoutNavigation
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.TelephoneResolver
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

class NavigateCommand(
    private val context: Context?,
    private val customResolverList: MutableSet<NavigationResolver>
) : Command {

    private val navigator: Navigator

    init {
        // Read from the application singleton at construction, so AbstractApplication.instance
        // must already be set when a command is built.
        navigator = AbstractApplication.instance.applicationServices.navigator
        customResolverList += resolverListDefault
    }

    override fun execute(action: Action) = action.navigate()

    private fun Action.navigate() {
        val context = context ?: return
        // With the factory's default set, which keeps insertion order, resolvers present before
        // construction are asked before the appended defaults.
        val resolver = customResolverList.firstOrNull { it.canResolve(link, context) }
        resolver?.navigate(link, context) ?: context.activityFromLink(navigator, link)
    }

    private fun Context.activityFromLink(navigator: Navigator, link: String?) {
        if (link == null) return
        navigator.getIntent(this, Uri.parse(link))?.let { intent ->
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                if (intent.action != "com.ixnerex.whitelabel.services.uri.handler.nativeviews.InstallWidgetIntent") {
                    AbstractApplication.instance.applicationServices.exceptionTracker.trackException(e)
                }
            }
        }
    }

    companion object {
        const val widgetAction = "com.ixnerex.whitelabel.services.uri.handler.nativeviews.InstallWidgetIntent"

        private val resolverListDefault: MutableSet<NavigationResolver> = mutableSetOf(
            LogoutNavigation,
            TelephoneResolver
        )
    }
}
