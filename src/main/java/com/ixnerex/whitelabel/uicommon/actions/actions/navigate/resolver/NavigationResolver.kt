package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver

import android.content.Context

interface NavigationResolver {

    /**
     * Identifier of the resolver, separate from the link pattern it accepts.
     */
    val navigationId: String

    /**
     * the resolver is asked for the link to be resolved
     *
     * If the methods canResolve is true the resolver is requested for the resolution of the link
     */
    fun canResolve(link: String?, context: Context? = null): Boolean

    /**
     * Called only after canResolve returned true; context is required here though optional for the
     * check.
     */
    fun navigate(link: String?, context: Context)
}
