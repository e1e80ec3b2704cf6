/*
 * Callback receiving the tag of a message when it is shown.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesOnShow {
    fun onShowMessage(tag: String)
}
