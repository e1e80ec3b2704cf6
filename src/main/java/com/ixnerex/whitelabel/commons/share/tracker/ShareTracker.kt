/*
 * Contract for reporting one share: the link, the interaction action, where it started, and an
 * optional chosen option.
 */
package com.ixnerex.whitelabel.commons.share.tracker

import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.share.source.ShareSource

interface ShareTracker {
    fun trackShare(
        url: String,
        action: MobileInteractionsTracker.Action,
        source: ShareSource,
        option: String? = null
    )
}
