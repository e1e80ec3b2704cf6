package com.ixnerex.whitelabel.services

/**
 * Extra key for the tracking data carried by notification PendingIntents to
 * DeepLinkDispatcherActivity.
 */
internal const val TRACKING_DATA_EXTRA = "com.ixnerex.whitelabel.tracking_data"
