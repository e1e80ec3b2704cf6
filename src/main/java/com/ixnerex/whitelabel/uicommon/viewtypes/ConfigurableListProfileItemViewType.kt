/*
 * Binds a profile card in a configurable list from the logged-in user and the loyalty provider.
 * createViewHolder inflates the banner layout into a ProfileItemViewType holder, and
 * onBindViewHolder fills it in a fixed order. With a logged user, the item's itemState chooses
 * between a tier-based branch and a plain branch, and both then share the same body text, styling,
 * elevation, radius, margin and padding steps. Last, if the loyalty provider reports enrollment,
 * the tier style colors are applied, so they replace any card or text colors set earlier in the
 * same bind.
 */
package com.ixnerex.whitelabel.uicommon.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.setTextVisible
import com.ixnerex.whitelabel.uicommon.databinding.WlConfigurableListBannerItemBinding
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemState
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemViewType
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyDataProvider
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyEnrollmentState
import com.ixnerex.whitelabel.uicommon.domain.profile.UserDataProvider
import com.ixnerex.whitelabel.uicommon.interfaces.ConfigurableListItemClickListener

/**
 * Recycler view type to configure the layout and behavior of a kind of Configurable List Item.
 *
 * @param clickListener the listener for click actions
 * @see AbstractRecyclerViewType
 */
class ConfigurableListProfileItemViewType(
    private val clickListener: ConfigurableListItemClickListener,
    private val loyalSteProvider: LoyaltyDataProvider,
    private val userDataProvider: UserDataProvider,
) : ConfigurableListBaseItemViewType<ConfigurableListProfileItemViewType.ProfileItemViewType>() {

    /**
     * Returns the PROFILE id, which the list uses to route profile items to this view type.
     */
    override fun getViewType() = ConfigurableListItemViewType.PROFILE.viewType

    /**
     * Inflate the [itemView] from the correct layout file and create the view holder wrapper
     *
     * @param context android context
     * @param parent parent view
     * @return the created view binding wrapper
     */
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // The banner layout is reused here, so this view type depends on the binding's imageView,
        // title, description, body, cardView and cardViewContent views.
        val binding = WlConfigurableListBannerItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ProfileItemViewType(binding)
    }

    /**
     * Bind the data object to the viewHolder created
     *
     * @param item the item to display
     * @param holder viewHolder to hold the view and data
     */
    override fun onBindViewHolder(item: ConfigurableListItem, holder: ProfileItemViewType) {
        // With no logged user this whole block is skipped, and only the loyalty color step below
        // runs on the holder.
        userDataProvider.getUser()?.let { loggedUser ->
            if (item.itemState ==  ConfigurableListItemState.ENROLLED) {
                // The tint flag is true only when the current tier style has a tint color, and
                // that same color is passed as the tint.
                holder.binding.imageView.loadProfileImage(
                    loggedUser.pictureUrl,
                    item.imageURL,
                    loyalSteProvider.getLoyaltyTierStyle()?.imageTintColor != null,
                    loyalSteProvider.getLoyaltyTierStyle()?.imageTintColor
                )

                // The item's title acts as a template: run binds it as this, and resolveLocale
                // fills it with the tier name. The title is hidden when the item has no title or
                // the user has no tier.
                item.title?.run {
                    loyalSteProvider.getUserLoyaltyTier()
                        ?.let { tier ->
                            holder.binding.title.setTextVisible(
                                AbstractApplication.instance.applicationServices.stringResourcesResolver
                                    .resolveLocale(this, tier.name)
                            )
                        }
                        ?: holder.binding.title.gone()
                } ?: holder.binding.title.gone()

                // The subtitle is filled with the user's first name in the same way; the
                // description is hidden if either one is null.
                item.subtitle?.run {
                    loggedUser.firstName
                        ?.let { name ->
                            holder.binding.description.setTextVisible(
                                AbstractApplication.instance.applicationServices.stringResourcesResolver
                                    .resolveLocale(this, name)
                            )
                        }
                        ?: holder.binding.description.gone()
                } ?: holder.binding.description.gone()

                setClickListener(holder.binding.cardView, item, clickListener)
            } else {
                // Outside the ENROLLED item state, the tint comes from the item's own
                // configuration rather than from the loyalty tier style.
                holder.binding.imageView.loadProfileImage(
                    loggedUser.pictureUrl,
                    item.imageURL,
                    item.hasTintColor(),
                    item.getTintColor()
                )
                // The card is reset to white on each bind of this branch, so a recycled card does
                // not keep an older background. The loyalty step below may still override it.
                holder.binding.cardView.setCardBackgroundColor(
                    ContextCompat.getColor(holder.binding.root.context, android.R.color.white)
                )

                // In this branch the title template is filled with the first name instead of the
                // tier name.
                item.title?.run {
                    loggedUser.firstName?.let { name ->
                        holder.binding.title.setTextVisible(
                            AbstractApplication.instance.applicationServices.stringResourcesResolver
                                .resolveLocale(this, name)
                        )
                    } ?: holder.binding.title.gone()
                } ?: holder.binding.title.gone()

                // The email is resolved alone, without a template, and does not depend on
                // item.subtitle.
                loggedUser.email?.let { email ->
                    holder.binding.description.setTextVisible(
                        AbstractApplication.instance.applicationServices.stringResourcesResolver
                            .resolveLocale(email)
                    )
                } ?: holder.binding.description.gone()

                setClickListener(holder.binding.cardView, item, clickListener)
            }

            // These shared steps run after either branch. The item's border width becomes the card
            // elevation, and its radius becomes the card corner radius.
            bindBodyText(holder.binding.body, item)
            applyPrimaryStyles(holder.binding.title, item)
            applySecondaryStyles(holder.binding.description, item)
            holder.binding.cardView.cardElevation = item.getBorderWidth().toFloat()
            holder.binding.cardView.radius = item.getRadius().toFloat()
            applyMargins(holder.binding.cardView, item)
            applyPaddings(holder.binding.cardViewContent, item)
        }

        // This checks the provider's enrollment state, not item.itemState, and it runs even when
        // no user is logged in.
        if (loyalSteProvider.getUserLoyaltyState() == LoyaltyEnrollmentState.ENROLLED) {
            // Each tier color is optional, and a null color leaves that part as the bind set it.
            loyalSteProvider.getLoyaltyTierStyle()?.also {loyaltyTierStyle ->
                loyaltyTierStyle.backgroundColor?.let { backgroundColor ->
                    holder.binding.cardView.setCardBackgroundColor(backgroundColor)
                }

                // A single text color is applied to the title, description and body.
                loyaltyTierStyle.textColor?.let { textColor ->
                    holder.binding.title.setTextColor(textColor)
                    holder.binding.description.setTextColor(textColor)
                    holder.binding.body.setTextColor(textColor)
                }
            }
        }
    }

    private fun ImageView.loadProfileImage(
        url: String?,
        placeholderUrl: String?,
        hasTintColor: Boolean,
        tintColor: Int? = null
    ) {
        // The tint is applied only when the placeholder was used and loaded; otherwise the
        // filter is cleared so a recycled view does not keep an old tint.
        loadImage(this, url, placeholderUrl) { isPlaceholder, success ->
            if (isPlaceholder && success) {
                applyImageTintColor(this, hasTintColor, tintColor)
            } else {
                clearColorFilter()
            }
        }
    }

    /**
     * Wraps the layout inflated and view binding object
     *
     * @property binding the view binding
     */
    inner class ProfileItemViewType(val binding: WlConfigurableListBannerItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
