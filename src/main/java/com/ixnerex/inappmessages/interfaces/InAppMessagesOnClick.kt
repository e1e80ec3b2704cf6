/*
 * Callback receiving a clicked message's tag and its button's action URL.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesOnClick {
    fun onClickMessage(tag: String, actionURL: String)
}
