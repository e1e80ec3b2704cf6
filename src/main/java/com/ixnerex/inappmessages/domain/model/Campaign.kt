/*
 * Holds one deserialized in-app campaign and answers questions about it from its own fields. The
 * content action string is matched by substring to decide which permission, login or tracking step
 * applies, and the conditions map decides first-open display. isValid rejects campaigns with
 * nothing to show or with unknown condition keys, logging a warning through
 * InAppMessages.loggerException when one is set.
 */
package com.ixnerex.inappmessages.domain.model

import com.ixnerex.inappmessages.InAppMessages

data class Campaign(
    val id: String,
    val name: String,
    val priority: Int,
    val frequency: Int,
    val contentType: CampaignContentType,
    var content: CampaignInAppContent?,
    val events: List<String>?,
    val conditions: Map<CampaignInAppCondition, String>?,
    val autoDismiss: Int = 0,
    val layout: String?,
    val abtestBranch: String? = null,
    val inappCustom: Map<String, Any>? = null
) {

    fun isAutoDismiss(): Boolean {
        // Zero, the default, or any negative value means no auto-dismiss.
        return autoDismiss > 0
    }

    fun containAction(): Boolean {
        return this.content?.action.isNullOrBlank().not()
    }

    fun requiredPermission(): Boolean {
        return containAction() && this.content?.action?.contains("permission") ?: false
    }

    fun requirePermissionNotification(): Boolean {
        return this.content?.action?.contains("/notification") ?: false
    }

    fun requirePermissionLocation(): Boolean {
        return this.content?.action?.contains("/location") ?: false
    }

    fun requiredLogin(): Boolean {
        return containAction() && this.content?.action?.contains("/login") ?: false
    }

    fun allowTrackingRequiredPermission(): Boolean {
        return containAction() && this.content?.action?.contains("/tracking") ?: false
    }

    fun campaignShowInFirstOpenApp(): Boolean {
        // toBoolean ignores case, so "TRUE" counts but "yes" or "1" does not; null conditions give
        // false.
        val showFirstOpen = conditions?.let { theConditions ->
            theConditions.any { entry ->
                entry.key == CampaignInAppCondition.FIRST_OPEN_APP && entry.value.toBoolean()
            }
        }
        return showFirstOpen ?: false
    }

    fun isValid(): Boolean {
        // A null content, or one whose title, description and image are all null, fails even if it
        // has an action or buttonTitle.
        if (content?.description == null && content?.title == null && content?.image == null) {
            InAppMessages.loggerException?.logWarningExceptionInAppMessage("InAppMessage campaignId = $id, campaign has the content in null")
            return false
        }

        // Unknown condition aliases are deserialized as null keys
        if (conditions?.any { it.key == null } == true) {
            InAppMessages.loggerException?.logWarningExceptionInAppMessage("InAppMessage unsupported conditions, campaignId = $id")
            return false
        }

        return true
    }
}
