/*
 * Turns a push payload string into a static Campaign, or returns null when it can't be parsed.
 * Jackson reads the string as a flat JSON object of string values. Its keys fill the campaign
 * name, the content fields and the layout. The id is a fresh random UUID and the other arguments
 * are fixed. A new ObjectMapper is built on every call, so no mapper state is shared between
 * calls.
 */
package com.ixnerex.inappmessages.commons.push

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignContentType
import com.ixnerex.inappmessages.domain.model.CampaignInAppContent
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import java.util.UUID

object CampaignPushMapper {
    fun getCampaignFromNotificationPush(inAppContent: String): Campaign? =
            try {
                // Malformed JSON, or a nested object or array value, throws here and is handled by
                // the catch below.
                val notificationPushContent = this.getMapper().readValue(inAppContent, object : TypeReference<Map<String, String>>() {})

                // A missing key gives a null content field, and only the campaign name falls back
                // to an empty string; for example {"title":"Hi"} gives name "Hi" with null
                // description, image, action and buttonTitle.
                Campaign(
                        UUID.randomUUID().toString(),
                        notificationPushContent.get("title") ?: "",
                        1,
                        99999,
                        CampaignContentType.STATIC,
                        CampaignInAppContent(
                                notificationPushContent.get("title"),
                                notificationPushContent.get("description"),
                                notificationPushContent.get("image"),
                                notificationPushContent.get("action"),
                                notificationPushContent.get("buttonTitle")
                        ),
                        null,
                        null,
                        layout = notificationPushContent.get("layout")
                )
            } catch (e: Exception) {
                // loggerException may be null, in which case the failure is dropped without any
                // log and the caller just gets null.
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("InAppMessage: Cannot parse information sent by push", e)
                null
            }

    /**
     * Registers the Kotlin module so Kotlin types deserialize, and turns off the two failure
     * checks for unknown properties and numeric enum values.
     */
    private fun getMapper(): ObjectMapper {
        return ObjectMapper()
                .registerModule(KotlinModule(nullIsSameAsDefault = true))
                .configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
