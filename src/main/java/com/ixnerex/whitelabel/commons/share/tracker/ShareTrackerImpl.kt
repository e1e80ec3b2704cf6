/*
 * Turns a share into a flat string map under the Url, Source and, when given, Option keys, and
 * sends it with the action to the MobileInteractionsTracker under the name share-sheet. By default
 * the tracker is taken from the application's services.
 */
package com.ixnerex.whitelabel.commons.share.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.share.source.ShareSource

class ShareTrackerImpl(
    private val mobileInteractionsTracker: MobileInteractionsTracker =
        AbstractApplication.getInstance().getApplicationServices().mobileInteractionsTracker
) : ShareTracker {

    override fun trackShare(
        url: String,
        action: MobileInteractionsTracker.Action,
        source: ShareSource,
        option: String?
    ) {
        val parameters =  mutableMapOf<String,String>()

        parameters[URL_KEY] = url
        parameters[SOURCE_KEY] = source.alias
        // A null option leaves the Option key out of the map entirely.
        option?.let {
            parameters[OPTION_KEY] = option
        }

        mobileInteractionsTracker.track(action, "share-sheet", parameters)
    }

    companion object{
        const val URL_KEY ="Url"
        const val SOURCE_KEY ="Source"
        const val OPTION_KEY = "Option"
    }
}
