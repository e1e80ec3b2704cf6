/*
 * Picks and configures a campaign dialog based on the campaign's layout string. getDialog routes
 * to a private builder that chains style, campaign and callbacks onto a new dialog. The center
 * dialog receives both the close and dismiss callbacks. The small dialog receives only dismiss,
 * with the positive callback used as its open-link action.
 */
package com.ixnerex.inappmessages.commons.factory

import android.view.Gravity

import com.ixnerex.inappmessages.commons.ui.dialog.DialogBase
import com.ixnerex.inappmessages.commons.ui.dialog.center.DialogCenter
import com.ixnerex.inappmessages.commons.ui.dialog.small.DialogSmall
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignStyles

internal object CampaignDialogFactory {

    /**
     * Compared against the lowercased layout, so "Center" or "CENTER" also matches.
     */
    private const val POSITION_CENTER = "center"

    fun getDialog(
        campaign: Campaign,
        campaignStyles: CampaignStyles?,
        positiveActionCallback: (Campaign) -> Unit,
        closeActionCallback: () -> Unit,
        dismissActionCallback: () -> Unit
    ): DialogBase<*, *> {
        val layout = campaign.layout
        if (layout != null) {
            // Any non-null layout other than center, such as "top" or "bottom", yields the small
            // dialog.
            val dialog: DialogBase<*, *>? = when (layout.lowercase()) {
                POSITION_CENTER -> {
                    showDialogCenter(
                        campaign,
                        campaignStyles,
                        positiveActionCallback,
                        closeActionCallback,
                        dismissActionCallback
                    )
                }
                else -> {
                    showDialogSmall(campaign, campaignStyles, positiveActionCallback, dismissActionCallback)
                }
            }
            if (dialog != null) return dialog
        }
        // Reached when the campaign has no layout, so the center dialog is the default.
        return showDialogCenter(campaign, campaignStyles, positiveActionCallback, closeActionCallback, dismissActionCallback)
    }

    private fun showDialogCenter(
        campaign: Campaign,
        campaignStyles: CampaignStyles?,
        positiveActionCallback: (Campaign) -> Unit,
        closeActionCallback: () -> Unit,
        dismissActionCallback: () -> Unit
    ): DialogCenter {
        return DialogCenter()
            .setStyle(campaignStyles)
            .setCampaign(campaign)
            .setPositiveActionCallback(positiveActionCallback)
            .setCloseActionCallback(closeActionCallback)
            .setDismissActionCallback(dismissActionCallback)
    }

    private fun showDialogSmall(
        campaign: Campaign,
        campaignStyles: CampaignStyles?,
        openLinkActionCallback: (Campaign) -> Unit,
        dismissActionCallback: () -> Unit
    ): DialogSmall {
        return DialogSmall()
            .setStyle(campaignStyles)
            .setCampaign(campaign)
            .setGravity(if (campaign.layout == "top") Gravity.TOP else Gravity.BOTTOM)
            .setOpenLinkActionCallback(openLinkActionCallback)
            .setDismissActionCallback(dismissActionCallback)
    }
}
