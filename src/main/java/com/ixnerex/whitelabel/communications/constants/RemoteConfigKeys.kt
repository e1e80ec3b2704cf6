/*
 * Key strings for the notification-channel remote config entries.
 */
package com.ixnerex.whitelabel.communications.constants

object RemoteConfigKeys {
    const val NOTIFICATION_CHANNELS = "AND_NOTIFICATION_CHANNELS"
    const val UPDATE_CHANNELS_ON_APP_START_ENABLED = "AND_UPDATE_CHANNELS_ON_APP_START_ENABLED"
}
