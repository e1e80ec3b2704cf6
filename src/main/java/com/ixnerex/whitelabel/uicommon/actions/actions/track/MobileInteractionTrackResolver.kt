/*
 * Sends actions for the "mobile_interactions" topic to MobileInteractionsTracker and adds the
 * current connectivity as an extra. Action strings are mapped through fromAlias. Unknown actions
 * are recorded as a breadcrumb and are not tracked.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.track

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck

class MobileInteractionTrackResolver(
    private val connectionCheck: ConnectionCheck,
    private val mobileInteractionsTracker: MobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker
) : TrackResolver {

    override val topicNameToResolve: String = "mobile_interactions"

    override fun track(action: String, category: String, extras: Map<String, String>?) {
        val context = AbstractApplication.instance.applicationContext
        // Starts with "online" set to "true" or "false". Caller extras are merged after it, so a
        // caller-supplied "online" key overwrites the measured value.
        val baseExtras = mutableMapOf(ONLINE_KEY to connectionCheck.isInternetAvailable(context).toString())
        extras?.let { baseExtras.putAll(it) }

        MobileInteractionsTracker.Action.fromAlias(action)?.let {
            mobileInteractionsTracker.track(it, category, baseExtras)
        } ?: run {
            AbstractApplication
                .instance
                .applicationServices
                .exceptionTracker
                .trackBreadcrumb("TrackResolver Fails", mapOf("error" to "unknown action $action"))
        }
    }

    companion object {
        private const val ONLINE_KEY = "online"
    }
}
