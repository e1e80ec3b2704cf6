/*
 * Groups string constants used as tracking keys, plus one category value for onboarding.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

object OnBoardingConstantTracker {
    const val AB_BRANCH = "abBranch"
    const val DEEPLINK = "deepLink"
    const val CAMPAIGNS = "campaigns"
    const val CAMPAIGN_NAME = "campaignName"
    const val CATEGORY_ON_BOARDING = "onboarding"
    const val SELECTED_COUNTRY = "selectedCountry"
    const val PLATFORM = "platform"
}
