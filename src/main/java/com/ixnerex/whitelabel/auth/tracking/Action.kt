/*
 * Interaction kinds, each sent to the tracker by its lowercase alias.
 */
package com.ixnerex.whitelabel.auth.tracking

enum class Action constructor(val alias: String) {
    CLICK("click"), DISMISS("dismiss"), SHOW("show"), RESPONSE("response")
}
