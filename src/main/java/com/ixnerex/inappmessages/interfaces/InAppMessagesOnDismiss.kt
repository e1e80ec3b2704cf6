/*
 * Callback that receives the tag of a dismissed message.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesOnDismiss {
    fun onDismissMessage(tag: String)
}
