/*
 * Holds shared string constants: an exception message prefix and keys for client id, cid, UPA_ID
 * and IDFA.
 */
package com.ixnerex.whitelabel.adjust.constant

@Suppress("unused")
object Constant {

    const val EXCEPTION_TRACKING_MESSAGE_PREFIX = "AdjustTracker: "

    const val CLIENT_ID_PREF_KEY = "firebaseGaClientIdKey"
    const val CID = "cid"
    const val UPA_ID = "UPA_ID"
    const val IDFA = "IDFA"

}
