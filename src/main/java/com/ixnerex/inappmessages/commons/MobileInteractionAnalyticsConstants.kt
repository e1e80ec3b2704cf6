package com.ixnerex.inappmessages.commons

/**
 * Constants used for mobile interaction analytics.
 */
object MobileInteractionAnalyticsConstants {
    /**
     * Category for campaign interaction analytics
     */
    const val CATEGORY_CAMPAIGNS = "campaigns"

    /**
     * Category for in-app message interaction analytics
     */
    const val CATEGORY_IN_APP_MESSAGE = "in-app-message"

    /**
     * abTestBranch key
     */
    const val ABTEST_BRANCH = "abtestBranch"

    /**
     * layout key
     */
    const val LAYOUT = "layout"

    /**
     * travelHistory key
     */
    const val TRAVEL_HISTORY = "travelHistory"

    /**
     * selectedCountry key
     */
    const val SELECTED_COUNTRY = "selectedCountry"

    /**
     * appVersion key
     */
    const val APP_VERSION = "appVersion"

    /**
     * CAMPAIGNS key
     */
    const val CAMPAIGNS = "campaigns"

    /**
     * tripStatus key
     */
    const val TRIP_STATUS = "tripStatus"

    /**
     * deeplink key
     */
    const val DEEPLINK = "deeplink"

    /**
     * campaignName key
     */
    const val CAMPAIGNS_NAME = "campaignName"
}
