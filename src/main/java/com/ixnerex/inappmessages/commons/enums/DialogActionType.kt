/*
 * Lists dialog event kinds, each carrying a string alias such as "autoDismiss".
 */
package com.ixnerex.inappmessages.commons.enums

internal enum class DialogActionType(val alias: String) {
    SHOW("show"),
    CLICK("click"),
    DISMISS("dismiss"),
    AUTO_DISMISS("autoDismiss"),
    RESPONSE("response")
}
