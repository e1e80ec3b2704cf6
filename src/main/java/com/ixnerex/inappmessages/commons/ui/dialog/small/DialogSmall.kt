/*
 * Shows a small in-app message card for one campaign, configured through chained setters for
 * campaign, styles, gravity and callbacks. The setters only store fields, so they take effect only
 * when called before customizeDialog and show read them. customizeDialog fills in colours, the
 * description and the arrow, and for auto-dismiss campaigns it animates a progress indicator.
 * Every close path ends in the dismissAllowingStateLoss override, which runs the dismiss callback
 * first. Analytics events SHOW, CLICK, DISMISS and AUTO_DISMISS are sent only when
 * InAppMessages.analyticsTracker is non-null.
 */
package com.ixnerex.inappmessages.commons.ui.dialog.small

import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.R
import com.ixnerex.inappmessages.commons.adapters.CampaignTrackDataBuilder
import com.ixnerex.inappmessages.commons.enums.DialogActionType
import com.ixnerex.inappmessages.commons.ui.dialog.DialogBase
import com.ixnerex.inappmessages.commons.utils.AnimationUtils
import com.ixnerex.inappmessages.commons.utils.ColorUtils
import com.ixnerex.inappmessages.databinding.DialogSmallBinding
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.uicommon.extentions.TextModel
import com.ixnerex.whitelabel.uicommon.extentions.setTextModel

internal class DialogSmall : DialogBase<DialogSmall, DialogSmallBinding>() {

    /**
     * Inflates with the fragment's layoutInflater, and every binding view used below comes from
     * this DialogSmallBinding.
     */
    override fun getBindingClass(): DialogSmallBinding = DialogSmallBinding.inflate(layoutInflater)

    /**
     * Invoked only from a body click when the campaign content has an action.
     */
    private var openLinkActionCallback: ((Campaign) -> Unit)? = null
    /**
     * Runs on every call to the dismissAllowingStateLoss override, whether it comes from a click,
     * a close or an auto-dismiss.
     */
    private var dismissActionCallback: (() -> Unit)? = null

    private var campaign: Campaign? = null
    private var campaignStyles: CampaignStyles? = null
    /**
     * Defaults to TOP, and both getGravity and getStyle read it, so setGravity decides both
     * placement and animation style.
     */
    private var gravityPosition = Gravity.TOP

    override fun getGravity(): Int = gravityPosition

    override fun getDialogTag(): String {
        return "DIALOG_IN_APP_MESSAGE_SMALL"
    }

    /**
     * Only an exact Gravity.BOTTOM gets the bottom animation, and any other value, such as
     * Gravity.CENTER, falls back to the top animation.
     */
    override fun getStyle(): Int {
        return if (gravityPosition == Gravity.BOTTOM) {
            R.style.ThemeDialogBottomAnimation
        } else {
            R.style.ThemeDialogTopAnimation
        }
    }

    override fun customizeDialog() {
        // Nothing is customized when the campaign or its content is null, while null styles skip
        // only the colours.
        campaign?.content?.let { content ->
            campaignStyles?.let { styles ->
                if (styles.small.backgroundColor.isNotEmpty()) {
                    ColorUtils.getParseColor(styles.small.backgroundColor)?.toInt()?.let { color ->
                        binding.cvDialogSmall.setCardBackgroundColor(color)
                    }
                }
                if (styles.small.textColor.isNotEmpty()) {
                    // One text colour also tints the arrow and the progress indicator, so all
                    // three stay consistent.
                    ColorUtils.getParseColor(styles.small.textColor)?.toInt()?.let { color ->
                        binding.tvDialogSmallDescription.setTextColor(color)
                        binding.ivbDialogSmallArrowAction.setColorFilter(color)
                        binding.piDialogSmallProgressIndicator.setIndicatorColor(color)
                    }
                }
            }
            if (content.description != null) {
                binding.tvDialogSmallDescription.setTextModel(
                    TextModel(
                        text = content.description,
                        fontFamilyResID = InAppMessages.fontFamily,
                    )
                )
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                binding.tvDialogSmallDescription.visibility = View.INVISIBLE
            }

            // This is false when the campaign is null, because null == true is false.
            binding.ivbDialogSmallArrowAction.isVisible = campaign?.containAction() == true

            campaign?.let { campaign ->
                if (campaign.isAutoDismiss()) {
                    // autoDismiss, the "progress" property name and the values 100 and 0 are
                    // passed to AnimationUtils.animate, and the lambda holds the tracking and
                    // dismiss steps.
                    campaign.autoDismiss.let { autoDismiss ->
                        binding.piDialogSmallProgressIndicator.isVisible = true
                        AnimationUtils.animate(binding.piDialogSmallProgressIndicator, {
                            InAppMessages.analyticsTracker?.inAppMessageTrack(
                                action = DialogActionType.AUTO_DISMISS.alias,
                                data = CampaignTrackDataBuilder.buildCampaignTrackData(this@DialogSmall.campaign),
                            )
                            // This goes through the override, so the dismiss callback also fires
                            // on auto-dismiss.
                            dismissAllowingStateLoss()
                        }, "progress", autoDismiss, 100, 0)
                    }
                }
                binding.ivbDialogSmallArrowAction.isVisible = campaign.containAction()
            }
        }
    }

    /**
     * The close path tracks DISMISS and then dismisses. A body click on a campaign without an
     * action also reaches this method.
     */
    override fun onCloseEvent() {
        InAppMessages.analyticsTracker?.inAppMessageTrack(
            action = DialogActionType.DISMISS.alias,
            data = CampaignTrackDataBuilder.buildCampaignTrackData(campaign),
        )
        dismissAllowingStateLoss()
    }

    override fun setClickListeners() {
        binding.clDialogSmallBody.setOnClickListener {
            InAppMessages.analyticsTracker?.inAppMessageTrack(
                action = DialogActionType.CLICK.alias,
                data = CampaignTrackDataBuilder.buildCampaignTrackData(campaign),
            )
            // Both the campaign and its content's action must be non-null. For example, content
            // with a null action falls to onCloseEvent, which logs DISMISS after this CLICK.
            if (campaign != null && campaign!!.content?.action != null) {
                // The open-link callback runs before dismissing, so the dismiss callback fires
                // after it.
                openLinkActionCallback?.invoke(this.campaign!!)
                dismissAllowingStateLoss()
            } else {
                onCloseEvent()
            }
        }
    }

    /**
     * Set the campaign
     *
     * @param campaign Modelo [Campaign].
     */
    fun setCampaign(campaign: Campaign): DialogSmall {
        // Returns this so the setters can be chained before show.
        this.campaign = campaign
        return this
    }

    /**
     * Define los estilos de la campaña.
     *
     * @param campaignStyles Estilo [CampaignStyles].
     */
    fun setStyle(campaignStyles: CampaignStyles?): DialogSmall {
        // A null value means customizeDialog applies no colours.
        this.campaignStyles = campaignStyles
        return this
    }

    /**
     * Define la gravedad del dialog
     *
     * @param gravity [Gravity]
     */
    fun setGravity(gravity: Int): DialogSmall {
        // Expected to be a Gravity constant, since getStyle compares it with Gravity.BOTTOM.
        this.gravityPosition = gravity
        return this
    }

    /**
     * Se dispara cuando el usuario toca el in-app message y la campaña tiene una acción.
     *
     * @param openLinkActionCallback Callback
     */
    fun setOpenLinkActionCallback(openLinkActionCallback: (Campaign) -> Unit) =
        apply { this.openLinkActionCallback = openLinkActionCallback }

    /**
     * Se dispara cuando se cierra el in-app message.
     *
     * @param dismissActionCallback Callback
     */
    fun setDismissActionCallback(dismissActionCallback: () -> Unit) =
        apply { this.dismissActionCallback = dismissActionCallback }


    /**
     * Este metodo recibe como argumento un FragmentManager que posteriormente lo utiliza para
     * mostrar el in-app message en pantalla
     */
    override fun show(manager: FragmentManager) {
        // SHOW is tracked after super.show returns, and buildCampaignTrackData receives null if
        // setCampaign was never called.
        super.show(manager)
        InAppMessages.analyticsTracker?.inAppMessageTrack(
            action = DialogActionType.SHOW.alias,
            data = CampaignTrackDataBuilder.buildCampaignTrackData(campaign)
        )
    }

    /**
     * Este metodo se invoca cuando se cierra el in-app message.
     */
    override fun dismissAllowingStateLoss() {
        // The callback runs before the base dismissal, for every path that calls this override.
        dismissActionCallback?.invoke()
        super.dismissAllowingStateLoss()
    }
}
