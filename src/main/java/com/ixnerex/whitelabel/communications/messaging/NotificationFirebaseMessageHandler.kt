/*
 * Turns Firebase data messages into a PushNotification by copying fixed data keys onto its fields,
 * then hands it to NotificationService for display. Messages that carry a type are always claimed,
 * and they are shown unless that type is silent in any letter case. Untyped messages are shown and
 * claimed only when a title, message or body is non-blank; otherwise they fall through to later
 * handlers.
 */
package com.ixnerex.whitelabel.communications.messaging

import android.content.Context
import com.ixnerex.whitelabel.communications.domain.PushNotification
import com.ixnerex.whitelabel.communications.services.NotificationService
import com.google.firebase.messaging.RemoteMessage

internal object NotificationFirebaseMessageHandler : FirebaseMessageHandler {
    private const val ANDROID_CHANNEL_ID = "android_channel_id"
    private const val NOTIFICATION_ID = "id"
    private const val NOTIFICATION_NAME = "tracking_notification_name"
    private const val NOTIFICATION_PRODUCT = "tracking_product"
    private const val NOTIFICATION_TYPE = "type"
    private const val TITLE = "title"
    private const val MESSAGE = "message"
    private const val BODY = "body"
    private const val MIN_APP_VERSION_CODE = "min_app_version_code"
    private const val DEEPLINK = "deeplink"
    private const val IMAGE = "image"
    private const val SILENT_TYPE = "silent"
    private const val TEXT_AND_REDIRECT_TYPE = "text_and_redirect"
    private const val TRACKING_DATA = "tracking_data"

    override fun onMessageReceived(context: Context, message: RemoteMessage): Boolean {
        // Example: type "SILENT" lowercases to silent, so nothing is shown but true is still
        // returned.
        message.data[NOTIFICATION_TYPE]?.let {
            if (it.lowercase() != SILENT_TYPE) {
                NotificationService.sendNotification(
                    generateNotification(message.data),
                    context
                )
            }
            return true
        }
        return if (hasTitleOrMessage(message.data)) {
            NotificationService.sendNotification(generateNotification(message.data), context)
            true
        } else false
    }


    private fun hasTitleOrMessage(data: Map<String, String?>): Boolean {
        // True when at least one of the three keys holds a non-blank value. Absent keys count as
        // blank.
        return !(data[TITLE].isNullOrBlank() && data[MESSAGE].isNullOrBlank() && data[BODY].isNullOrBlank())
    }

    private fun generateNotification(data: Map<String, String?>): PushNotification {
        return PushNotification().apply {
            channelID = data[ANDROID_CHANNEL_ID]
            id = data[NOTIFICATION_ID]
            name = data[NOTIFICATION_NAME]
            product = data[NOTIFICATION_PRODUCT]
            title = data[TITLE]
            // Falls back to body only when message is absent. A blank message is kept as it is.
            message = data[MESSAGE] ?: data[BODY]
            minAppVersionCode = data[MIN_APP_VERSION_CODE]
            deeplink = data[DEEPLINK]
            image = data[IMAGE]
            trackingData = data[TRACKING_DATA]
        }

    }
}
