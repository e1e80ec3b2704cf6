/*
 * Receives Firebase messages and offers each one to the handlers in a fixed order, stopping at the
 * first that returns true. Exceptions from handlers are logged as warnings instead of propagating.
 * New tokens are forwarded to CommunicationsApi.
 */
package com.ixnerex.whitelabel.communications.messaging

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

internal class WhitelabelMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        try {
            firebaseMessageHandlers.forEach {
                // This return leaves onMessageReceived itself, not just the forEach lambda, so no
                // further handler runs.
                if(it.onMessageReceived(baseContext, message)) return
            }
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Error handling notification", ex)
        }
    }

    private fun toDebugString(message: RemoteMessage): String {
        val builder = StringBuilder("Message received. ")

        message.from?.let {
            builder.append("from: $it")
            message.messageType?.let { messageType ->
                builder.append(", message type: $messageType")
            }

            builder.append(", data: ${message.data}")
        }

        return builder.toString()
    }

    companion object {
        /**
         * Order matters: silent actions come first, then in-app content, then visible
         * notifications, because an earlier handler can claim a message before later ones see it.
         * The getter builds a new list on each access.
         */
        private val firebaseMessageHandlers: List<FirebaseMessageHandler>
            get() = listOf(
                SilentActionableFirebaseMessageHandler,
                InAppFirebaseMessageHandler,
                NotificationFirebaseMessageHandler
            )
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CommunicationsApi.onNewToken(token)
    }
}
