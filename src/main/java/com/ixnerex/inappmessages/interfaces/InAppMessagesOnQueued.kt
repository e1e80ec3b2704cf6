/*
 * Callback receiving the tag of a message once it is queued.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesOnQueued {
    fun onQueuedMessage(tag: String)
}
