/*
 * Holds the title, subtitle and deep link for one scheduled flight notification.
 */
package com.ixnerex.whitelabel.tripmode.worker

internal data class FlightNotification(
    val title: String,
    val subtitle: String,
    val deepLink: String,
)
