/*
 * Claims any message whose data carries the inapp_content key and passes that value to
 * InAppMessages so it is shown as an in-app push notification.
 */
package com.ixnerex.whitelabel.communications.messaging

import android.content.Context
import com.ixnerex.inappmessages.InAppMessages
import com.google.firebase.messaging.RemoteMessage

internal object InAppFirebaseMessageHandler : FirebaseMessageHandler {
    private const val INAPP_CONTENT = "inapp_content"
    override fun onMessageReceived(context: Context, message: RemoteMessage): Boolean {
        // Returning true on the key alone stops later handlers, even when the value is null and
        // nothing is shown.
        if (message.data.containsKey(INAPP_CONTENT)) {
            generateCampaignPush(message.data[INAPP_CONTENT])
            return true
        }
        return false
    }

    private fun generateCampaignPush(inAppContent: String?) {
        if (inAppContent != null) {
            InAppMessages.showInAppPushNotification(inAppContent)
        }
    }
}
