/*
 * Callback receiving the tag of a message that has expired.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesOnExpired {
    fun onExpiredMessage(tag: String)
}
