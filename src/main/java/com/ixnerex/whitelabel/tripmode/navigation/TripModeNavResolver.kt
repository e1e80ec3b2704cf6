/*
 * Navigation resolver bound to one Android context. It claims a link only when it is called with
 * that same context. Links containing the GOOGLE_DOMAIN constant go to the navigator as deep
 * links, and every other link is resolved through the URI handler manager before it is started
 * with home in the back stack.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import java.util.EnumSet

class TripModeNavResolver(private val tripModeContext: Context?): NavigationResolver {

    override val navigationId: String
        get() = NAVIGATION_ID

    /**
     * Equality check only, so if both contexts are null the resolver still claims the link.
     */
    override fun canResolve(link: String?, context: Context?): Boolean {
        return context == tripModeContext
    }

    override fun navigate(link: String?, context: Context) {
        if (link == null) return
        if (link?.contains(GOOGLE_DOMAIN) == true) {
            AbstractApplication.instance.applicationServices.navigator.startWithDeepLink(context, Uri.parse(link))
        } else {
            // Modal is the preferred presentation, with push and modal as the allowed types; a
            // null intent means nothing is started.
            val resolveIntentInfo = AbstractApplication.instance.applicationServices.uriHandlerManager.resolveIntent(
                Uri.parse(link),
                null,
                NavigationType.MODAL,
                navigationTitle = null,
                EnumSet.of(NavigationType.PUSH, NavigationType.MODAL)
            )
            resolveIntentInfo.intent?.let {
                AbstractApplication.instance.applicationServices.navigator.startActivityWhitHomeInStack(context,it)
            }
        }
    }

    companion object {
        const val GOOGLE_DOMAIN = "https://www.google.com/"
        const val NAVIGATION_ID = "TRIP_MODE_NAV_RESOLVER"
    }
}
