/*
 * Names the deferred deep link sources, each with a lowercase source string.
 */
package com.ixnerex.whitelabel.commons.deferrer.enums

enum class DeferrerType(val source: String) {
    FACEBOOK("facebook"),
    ADJUST("adjust"),
    FIREBASE("firebase"),
}
