/*
 * Contract for building the trip-mode link as one string.
 */
package com.ixnerex.whitelabel.tripmode.domain

interface TripModeLinkGenerator {
    fun getLinkTripMode(): String
}
