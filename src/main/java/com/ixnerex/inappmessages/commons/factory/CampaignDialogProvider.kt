/*
 * Builds the dialog for one campaign and connects its callbacks to app actions and breadcrumb
 * logging. The positive callback opens the campaign's action URI, going through a permission path
 * when the campaign requires a permission. The close and dismiss callbacks only log a breadcrumb.
 * Dismiss first calls the optional campaignShown hook before logging.
 */
package com.ixnerex.inappmessages.commons.factory

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.ui.dialog.DialogBase
import com.ixnerex.inappmessages.domain.model.CampaignData

internal object CampaignDialogProvider {

    /**
     * Returns the dialog without showing it; the activity is captured so the actions can be
     * launched later.
     */
    fun get(
        campaignData: CampaignData,
        activity: AppCompatActivity,
        campaignShown: (() -> Unit)? = null
    ): DialogBase<*, *> =
        CampaignDialogFactory
            .getDialog(
                campaign = campaignData.campaign,
                campaignStyles = campaignData.campaignStyles,
                positiveActionCallback = { campaignSelected ->
                    if (campaignSelected.containAction()) {
                        // Nothing runs, not even the breadcrumb, unless the campaign reports an
                        // action and its content action string is non-null.
                        campaignSelected.content?.action?.let { campaignAction ->
                            if (campaignSelected.requiredPermission()) {
                                // If the in-app context or its actions are null, the safe calls
                                // skip the action, but the breadcrumb below is still recorded.
                                InAppMessages.inAppContext?.actions?.actionPermissions(
                                    campaignSelected.name,
                                    Uri.parse(campaignAction),
                                    activity
                                )
                            } else {
                                // Without a required permission, the parsed URI goes straight to
                                // actionUri.
                                InAppMessages.inAppContext?.actions?.actionUri(
                                    Uri.parse(campaignAction),
                                    activity
                                )
                            }
                            // Logs fields from campaignData.campaign, the campaign this dialog was
                            // built for.
                            InAppMessages.loggerException?.trackBreadcrumb(
                                "IN_APP_MESSAGE_POSITIVE_ACTION",
                                mapOf(
                                    "id" to campaignData.campaign.id,
                                    "name" to campaignData.campaign.name,
                                    "action" to campaignData.campaign.content?.action
                                )
                            )
                        }
                    }
                },
                closeActionCallback = {
                    InAppMessages.loggerException?.trackBreadcrumb(
                        "IN_APP_MESSAGE_SHOW_CLOSE",
                        mapOf(
                            "id" to campaignData.campaign.id,
                            "name" to campaignData.campaign.name
                        )
                    )
                },
                dismissActionCallback = {
                    campaignShown?.invoke()
                    InAppMessages.loggerException?.trackBreadcrumb(
                        "IN_APP_MESSAGE_SHOW_SUCCESS",
                        mapOf(
                            "id" to campaignData.campaign.id,
                            "name" to campaignData.campaign.name
                        )
                    )
                }
            )
}
