/*
 * Builds string maps describing onboarding activity and sends them to the app's
 * mobileInteractionsTracker under the category "onboarding". logEvent records a single step action
 * with the campaign name, an optional deeplink and the current A/B branch. logInit records the
 * start of the flow with every campaign name. Both then add the shared country and platform
 * fields.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.whitelabel.commons.ab.getBranchCancelableOnboarding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object OnBoardingTracker {

    private const val ON_BOARDING_NAME_SEPARATOR = "|"
    private const val PLATFORM_ANDROID = "Android"

    fun logEvent(action: MobileInteractionsTracker.Action, campaignName: String, deeplink: String?) {
        val data = mutableMapOf<String, String>().apply {
            put("campaignName", campaignName)
            deeplink?.let {
                put("deepLink", it)
            }
            // Read from the A/B manager at call time, whereas logInit takes the branch from the
            // first campaign.
            put("abBranch", AbstractApplication.instance.getApplicationServices().abTestingManager.getBranchCancelableOnboarding().branch)

            addCampaignCommonData(this)
        }

        AbstractApplication.instance.getApplicationServices().mobileInteractionsTracker.track(
            action = action,
            category = "onboarding",
            data = data
        )
    }

    fun logInit(steps: List<Campaign>) {
        val data = mutableMapOf<String, String>().apply {
            // For example, campaigns named "a" and "b" give "a|b".
            put("campaigns", steps.joinToString(separator = ON_BOARDING_NAME_SEPARATOR) { it.name })
            // Omitted when the list is empty or the first campaign has no branch.
            steps.firstOrNull()?.abtestBranch?.let {
                put("abBranch", it)
            }

            addCampaignCommonData(this)
        }
        AbstractApplication.instance.getApplicationServices().mobileInteractionsTracker.track(
            action = MobileInteractionsTracker.Action.INIT,
            category = "onboarding",
            data = data
        )
    }

    private fun addCampaignCommonData(data: MutableMap<String, String>) {
        // selectedCountry is left out when no country code is set, while platform is always added.
        AbstractApplication.instance.getApplicationServices().environment.countryCode?.let {
            data["selectedCountry"] = it
        }
        data["platform"] = PLATFORM_ANDROID
    }
}
