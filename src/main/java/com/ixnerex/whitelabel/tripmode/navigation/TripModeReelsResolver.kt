/*
 * Claims links that match the trip-videos reels pattern and opens them with the intent that the
 * application navigator builds.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeReelsResolver: NavigationResolver {

    override val navigationId: String
        get() = NAVIGATION_ID

    override fun canResolve(link: String?, context: Context?): Boolean= link?.matches(regex) ?: false

    override fun navigate(link: String?, context: Context) {
        val navigator = AbstractApplication.instance.applicationServices.navigator
        context.startActivity(navigator.getIntent(context, Uri.parse(link)))
    }

    companion object {
        private const val NAVIGATION_ID = "TRIP_MODE_REELS_NAV_RESOLVER"
        /**
         * The optional final e accepts both videos-de-viaj and videos-de-viaje, and the link must
         * contain reels= somewhere after that segment.
         */
        private val regex = """^(.*)app/videos-de-viaje?(.*)reels=(.*)$""".toRegex()
    }
}
