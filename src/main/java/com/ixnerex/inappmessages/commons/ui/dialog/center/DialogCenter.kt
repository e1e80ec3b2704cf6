/*
 * Shows a campaign as a centered dialog and reports what happens to it to the analytics tracker.
 * Callers set the campaign, style and callbacks through chained setters before show, because
 * customizeDialog reads those fields and does nothing without a campaign. Every exit path goes
 * through dismissAllowingStateLoss, which fires the dismiss callback first. The close button and
 * the auto-dismiss timer go through onCloseEvent, which fires the close callback before that. The
 * positive button skips the close callback.
 */
package com.ixnerex.inappmessages.commons.ui.dialog.center

import android.view.Gravity
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.R
import com.ixnerex.inappmessages.commons.adapters.CampaignTrackDataBuilder
import com.ixnerex.inappmessages.commons.enums.DialogActionType
import com.ixnerex.inappmessages.commons.extentions.loadImage
import com.ixnerex.inappmessages.commons.ui.dialog.DialogBase
import com.ixnerex.inappmessages.commons.utils.AnimationUtils
import com.ixnerex.inappmessages.commons.utils.ColorUtils
import com.ixnerex.inappmessages.databinding.DialogCenterBinding
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.uicommon.extentions.TextModel
import com.ixnerex.whitelabel.uicommon.extentions.setTextModel

internal class DialogCenter : DialogBase<DialogCenter, DialogCenterBinding>() {
    override fun getDialogTag() = "DIALOG_IN_APP_MESSAGE_CENTER"

    /**
     * Set through setCampaign; while null, customizeDialog fills no views and the tracking calls
     * receive null.
     */
    private var campaign: Campaign? = null
    private var campaignStyles: CampaignStyles? = null

    /**
     * Optional listeners, each invoked only if it has been set; the positive one receives the
     * displayed campaign.
     */
    private var positiveActionCallback: ((Campaign) -> Unit)? = null
    private var closeActionCallback: (() -> Unit)? = null
    private var dismissActionCallback: (() -> Unit)? = null

    override fun getBindingClass(): DialogCenterBinding {
        return DialogCenterBinding.inflate(layoutInflater)
    }

    override fun getGravity() = Gravity.CENTER

    override fun getStyle() = R.style.ThemeDialogCenterAnimation

    override fun customizeDialog() {
        // With no campaign or no content, no view is filled and no auto-dismiss timer starts.
        val campaignContent = this.campaign?.content ?: return
        campaignContent.image?.let {
            this.binding.ivDialogCenterImage.loadImage(it)
        }
        // The body is hidden only when title, description and button title are all null, so an
        // image-only campaign still shows its image.
        if (campaignContent.title == null && campaignContent.buttonTitle == null && campaignContent.description == null) {
            this.binding.clDialogCenterBody.isVisible = false
        } else {
            this.binding.clDialogCenterBody.isVisible = true
            campaignContent.title?.let {
                this.binding.tvDialogCenterTitle.text = it
                this.binding.tvDialogCenterTitle.setTextModel(TextModel(it, InAppMessages.fontFamilyBold))
            } ?: run {
                // isInvisible keeps the view's layout space, so the other body views don't shift
                // when the title is missing.
                this.binding.tvDialogCenterTitle.isInvisible = true
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("Title campaign NULL inAppMessage Center. campaignId = ${this.campaign?.id}")
            }
            campaignContent.description?.let {
                this.binding.tvDialogCenterDescription.setTextModel(TextModel(it, InAppMessages.fontFamily))
            } ?: run {
                this.binding.tvDialogCenterDescription.isInvisible = true
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("Description campaign NULL inAppMessage Center. campaignId = ${this.campaign?.id}")
            }
            // A missing button title only hides the button; unlike title and description, no
            // warning is logged.
            campaignContent.buttonTitle?.let {
                this.binding.btDialogCenterPositiveAction.setTextModel(TextModel(it, InAppMessages.fontFamilyBold))
            } ?: run {
                this.binding.btDialogCenterPositiveAction.isInvisible = true
            }
        }
        // The progress indicator is shown and animated only for campaigns whose isAutoDismiss is
        // true, using the autoDismiss value as the duration argument.
        this.campaign?.let { campaign ->
            if (campaign.isAutoDismiss()) {
                campaign.autoDismiss.let { autoDismissTimeInSeconds ->
                    this.binding.piDialogCenterProgressIndicator.visibility = View.VISIBLE
                    // The custom colour applies only when styles, medium, progressColor and a
                    // parsable colour are all present; otherwise the indicator keeps its default
                    // colour.
                    campaignStyles?.let {
                        it.medium?.progressColor?.let { progressColor ->
                            ColorUtils.getParseColor(progressColor)?.let {
                                this.binding.piDialogCenterProgressIndicator.setIndicatorColor(it)
                            }
                        }
                    }
                    // When the animation callback runs, AUTO_DISMISS is tracked before
                    // onCloseEvent, so the event still carries the campaign data and the close and
                    // dismiss callbacks then fire in that order.
                    AnimationUtils.animate(this.binding.piDialogCenterProgressIndicator, {
                        InAppMessages.analyticsTracker?.inAppMessageTrack(
                                DialogActionType.AUTO_DISMISS.alias,
                                data = CampaignTrackDataBuilder.buildCampaignTrackData(this.campaign)
                        )
                        this.onCloseEvent()
                    }, "progress", autoDismissTimeInSeconds, 100, 0)
                }
            }
        }
    }

    /**
     * Invoking the close callback before dismissing makes it run ahead of the dismiss callback.
     */
    override fun onCloseEvent() {
        closeActionCallback?.invoke()
        this.dismissAllowingStateLoss()
    }

    override fun setClickListeners() {
        // CLICK tracking and the positive callback happen only when the campaign has an action.
        // The dialog is dismissed in every case, which fires the dismiss callback but never the
        // close callback.
        this.binding.btDialogCenterPositiveAction.setOnClickListener {
            this.campaign?.content?.action?.let {
                InAppMessages.analyticsTracker?.inAppMessageTrack(
                        DialogActionType.CLICK.alias,
                        data = CampaignTrackDataBuilder.buildCampaignTrackData(this.campaign)
                )
                this.campaign?.let { campaign ->
                    this.positiveActionCallback?.invoke(campaign)
                }
            }
            this.dismissAllowingStateLoss()
        }

        // Tracks DISMISS, then closes, which fires the close callback and then the dismiss
        // callback.
        this.binding.ivbDialogCenterCloseAction.setOnClickListener {
            InAppMessages.analyticsTracker?.inAppMessageTrack(
                    DialogActionType.DISMISS.alias,
                    data = CampaignTrackDataBuilder.buildCampaignTrackData(this.campaign)
            )
            onCloseEvent()
        }
    }

    /**
     * Each setter returns this so configuration can be chained before show.
     */
    fun setCampaign(campaign: Campaign): DialogCenter {
        this.campaign = campaign
        return this
    }

    fun setStyle(campaignStyles: CampaignStyles?): DialogCenter {
        this.campaignStyles = campaignStyles
        return this
    }

    fun setPositiveActionCallback(positiveActionCallback: (Campaign) -> Unit): DialogCenter {
        this.positiveActionCallback = positiveActionCallback
        return this
    }

    fun setCloseActionCallback(closeActionCallback: () -> Unit): DialogCenter {
        this.closeActionCallback = closeActionCallback
        return this
    }

    fun setDismissActionCallback(dismissActionCallback: () -> Unit): DialogCenter {
        this.dismissActionCallback = dismissActionCallback
        return this
    }

    override fun show(manager: FragmentManager) {
        super.show(manager)
        // SHOW is tracked after super.show, using whatever campaign is set at that moment.
        InAppMessages.analyticsTracker?.inAppMessageTrack(
                DialogActionType.SHOW.alias,
                data = CampaignTrackDataBuilder.buildCampaignTrackData(this.campaign)
        )
    }

    /**
     * Fires the dismiss callback ahead of the base dismissal on every path that closes this dialog
     * from here.
     */
    override fun dismissAllowingStateLoss() {
        dismissActionCallback?.invoke()
        super.dismissAllowingStateLoss()
    }
}
