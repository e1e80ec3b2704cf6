package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.net.Uri

interface OpenAppTracker {

    /**
     * isColdStart defaults to false, so a cold start must be passed explicitly.
     */
    fun trackOpenApp(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean = false, context: Context)

    /**
     * The App Lifecycle Manager should never trigger this event on app Cold Start unless
     * [shouldTrackOpenAppForAppLifecycleOnStart()] is true.
     */
    fun trackOpenAppToMobileInteractions(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean = false, isWidgetInstalled: Boolean)

    fun shouldTrackOpenAppForAppLifecycleOnStart(): Boolean
}
