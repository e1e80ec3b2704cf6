/*
 * Host-supplied hooks: warning logging with a throwable, and an Int for button backgrounds.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesServices {
    fun logWarningException(message: String, throwable: Throwable)

    fun getButtonBackgroundDrawable(): Int
}
