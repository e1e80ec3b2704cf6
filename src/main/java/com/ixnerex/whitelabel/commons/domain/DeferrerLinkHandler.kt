/*
 * Acts as a function object for a consumable deferred link. It logs a breadcrumb with the source
 * and URL, then asks the navigator to open the URI from the given activity.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.deferrer.DeferrerDeepLinkManager.DeferrerLinkData
import com.ixnerex.whitelabel.commons.lifecycle.ConsumableValue

internal class DeferrerLinkHandler (
        private val activity: AbstractActivity

) : (ConsumableValue<DeferrerLinkData>, DeferrerLinkData) -> Unit {

    override fun invoke(consumable: ConsumableValue<DeferrerLinkData>, linkData: DeferrerLinkData) {
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                "Deferred-deep-link: open deferred deep link, source=${linkData.deferrerType}",
                mapOf("url" to "${linkData.uri}" ))

        // The navigator opens the link from the activity this handler was built with.
        AbstractApplication.instance.applicationServices.navigator.startWithDeepLink(activity, linkData.uri)
    }
}
