/*
 * A plain mutable holder for one push message; every field is a string, minAppVersionCode
 * included, so it has to be parsed before any numeric comparison.
 */
package com.ixnerex.whitelabel.communications.domain

/**
 * A push message read from the Firebase data payload; every field is null when its key is absent.
 */
class PushNotification {
    var channelID: String? = null
    var id: String? = null
    var name: String? = null
    var product: String? = null
    var title: String? = null
    var message: String? = null
    var minAppVersionCode: String? = null
    var deeplink: String? = null
    var image: String? = null
    var trackingData: String? = null
}
