/*
 * Declares the identity, locale, attribution and device values the tracker reads from the host
 * app; xClient and installationSource have fixed defaults that implementers can override, and
 * every other property must be supplied.
 */
package com.ixnerex.whitelabel.upa.tracker

interface UpaTrackerAppContext {

    val companyId: String
    val partnerId: String?
    val countryCode: String?
    val portalName: String
    val uow: String?
    val adjustCid: String?
    val adjustAdid: String?

    val language: String

    val upaTcli: String

    val channel: String

    val deviceId: String

    val xClient: String
        get() = "android-app"
    val appVersion: String
    val appVersionCode: String
    val customUserAgent: String?

    val socialId: String?

    val googleAdvertisingId: String?

    val installationSource: String
        get() = "GooglePlay"
}
