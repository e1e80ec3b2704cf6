/*
 * Turns a list of campaigns into onboarding screens, but only when at least one campaign reports
 * campaignShowInFirstOpenApp; otherwise the result is empty. Once that holds, every campaign is
 * mapped in input order, not just the flagged ones. Button titles and the animation id come from
 * AbstractApplication.getInstance(), so that singleton and its services must be ready before the
 * call.
 */
package com.ixnerex.inappmessages.onboarding

import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

internal object OnBoardingCampaignsAdapter {

    private const val LOTTIE_NAME = "on_boarding_lottie_notification"
    private const val ACTION_NOTIFICATION = "notification"

    fun getOnBoarding(campaigns: List<Campaign>): List<OnBoarding> =
        buildList {
            // Example: three campaigns with one flagged give three OnBoarding items, and none
            // flagged give an empty list.
            if (campaigns.any { it.campaignShowInFirstOpenApp() }) campaigns.forEach { campaign ->
                add(
                    OnBoarding(
                        id = campaign.id,
                        title = campaign.content?.title,
                        description = campaign.content?.description,
                        image = campaign.content?.image,
                        action = campaign.content?.action,
                        acceptButtonTitle = getTextAcceptTitle(campaign),
                        cancelButtonTitle = getTextCancelTitle(),
                        lottieId = lottieName(campaign),
                        campaignName = campaign.name
                    )
                )
            }
        }

    /**
     * Looks up LOTTIE_NAME in the brand config only when the action contains "notification"; a
     * null content or action gives null.
     */
    private fun lottieName(campaign: Campaign) = campaign.content?.action?.run {
        if (contains(ACTION_NOTIFICATION)) {
            AbstractApplication.getInstance().applicationServices.brandConfig.extras.onBoardingLotties.get(
                LOTTIE_NAME
            )
        } else null
    }

    /**
     * Uses the campaign's own buttonTitle first and falls back to the localized accept key.
     */
    private fun getTextAcceptTitle(campaign: Campaign): String? {
        return campaign.content?.buttonTitle ?: AbstractApplication.getInstance().applicationServices.stringResourcesResolver
            .resolveLocale("KEY_ON_BOARDING_ACCEPT")
    }

    private fun getTextCancelTitle(): String? {
        return AbstractApplication.getInstance().applicationServices.stringResourcesResolver
            .resolveLocale("KEY_ON_BOARDING_CANCEL")
    }

}
