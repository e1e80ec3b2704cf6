/*
 * Names the remote config keys for in-app settings, the country selector list, performance
 * tracking and the tab bar.
 */
package com.ixnerex.whitelabel.home.constants

object RemoteConfigKeys {

    //General Properties
    const val IN_APP_CONFIG = "AND_INAPP_CONFIG"
    const val COUNTRY_SELECTOR_LIST = "AND_COUNTRY_SELECTOR_LIST"
    const val PERFORMANCE_TRACKER_ENABLED = "AND_PERFORMANCE_TRACKER_ENABLED"

    //Bottom Navigation
    const val BOTTOM_NAVIGATION_VIEW = "AND_TABBAR_CONFIG"
}
