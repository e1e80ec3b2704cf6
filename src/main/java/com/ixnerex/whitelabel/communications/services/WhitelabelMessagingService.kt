/*
 * Receives Firebase Cloud Messaging pushes, turns displayable ones into a PushNotification for
 * NotificationService, and forwards refreshed tokens to CommunicationsApi. onMessageReceived
 * chooses by the "type" key: silent messages show nothing, text_and_redirect messages are built
 * and shown, and any other type is logged. Messages without a type are shown only when they carry
 * visible text. Errors during handling are logged as warnings and not rethrown.
 */
package com.ixnerex.whitelabel.communications.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.communications.domain.PushNotification
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale

class WhitelabelMessagingService : FirebaseMessagingService() {

    /**
     * These are keys read from message.data, whose values arrive as strings and are copied into
     * PushNotification as they are.
     */
    companion object {
        private const val NOTIFICATION_TYPE = "type"
        private const val SILENT_TYPE = "silent"
        private const val TEXT_AND_REDIRECT_TYPE = "text_and_redirect"

        private const val ANDROID_CHANNEL_ID = "android_channel_id"
        private const val NOTIFICATION_ID = "id"
        private const val NOTIFICATION_NAME = "tracking_notification_name"
        private const val NOTIFICATION_PRODUCT = "tracking_product"
        private const val NOTIFICATION_CATEGORY = "tracking_category"
        private const val MODULE = "module"
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val BIG_TITLE = "big_title"
        private const val BIG_MESSAGE = "big_message"
        private const val MIN_APP_VERSION_CODE = "min_app_version_code"
        private const val DEEPLINK = "deeplink"
        private const val TRACKING_SOURCE = "tracking_source"
        private const val IMAGE = "image"
        private const val BODY = "body"
        private const val TRACKING_DATA = "tracking_data"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        try {
            // Payloads with a "custom" key return here, before any type check.
            if (message.data.containsKey("custom")) {
                return
            }

            val type = message.data[NOTIFICATION_TYPE]
            if (type != null) {
                // Lowercasing with Locale.ROOT makes "SILENT" or "Text_And_Redirect" match,
                // whatever the device locale is.
                when (type.toLowerCase(Locale.ROOT)) {
                    SILENT_TYPE -> {
                        // silent messages show nothing
                    }

                    TEXT_AND_REDIRECT_TYPE -> {
                        val notification = generateNotification(message.data)
                        NotificationService.sendNotification(notification, baseContext)

                    }

                    else ->
                        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("unknown notification type: $type")
                }
            }
            else if (hasTitleOrMessage(message.data)) {
                val notification = generateNotification(message.data)
                NotificationService.sendNotification(notification, baseContext)
            }
        } catch (e: Exception){
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Error handling notification", e)
        }
    }

    private fun hasTitleOrMessage(data: MutableMap<String, String>): Boolean {
        return data[TITLE]?.isNotBlank() == true ||
               data[MESSAGE]?.isNotBlank() == true ||
               data[BODY]?.isNotBlank() == true
    }

    /**
     * Sender, type and data are appended only when from is non-null; with no sender the result is
     * just "Message received. ".
     */
    private fun toDebugString(message: RemoteMessage): String {
        val stringBuilder = StringBuilder().apply {
            append("Message received. ")
            message.from?.let {
                append("from: $it")
                message.messageType?.let { type ->
                    append(", message type: $type")
                }

                append(", data: ${message.data}")
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Missing keys leave their fields null, and no value is validated or converted.
     */
    private fun generateNotification(data: MutableMap<String, String>) : PushNotification {
        return PushNotification().apply {
            channelID = data[ANDROID_CHANNEL_ID]
            id = data[NOTIFICATION_ID]
            name = data[NOTIFICATION_NAME]
            product = data[NOTIFICATION_PRODUCT]
            category = data[NOTIFICATION_CATEGORY]
            module = data[MODULE]
            title = data[TITLE]
            // Body is used only when the message key is absent, so an empty message string is kept
            // and the body is ignored.
            message = data[MESSAGE] ?: data[BODY]
            bigTitle = data[BIG_TITLE]
            bigMessage = data[BIG_MESSAGE]
            minAppVersionCode = data[MIN_APP_VERSION_CODE]
            deeplink = data[DEEPLINK]
            trackingSource = data[TRACKING_SOURCE]
            image = data[IMAGE]
            trackingData = data[TRACKING_DATA]
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CommunicationsApi.onNewToken(token)
    }
}
