/*
 * Kinds of interaction; each alias is the action string sent to the tracker.
 */
package com.ixnerex.auth.tracking

internal enum class Action(val alias: String) {
    CLICK("click"),
    DISMISS("dismiss"),
    SHOW("show"),
    RESPONSE("response")
}
