/*
 * Binds a main-action card that shows the component's text and icon, a badge when the component
 * has a badge id, and runs the component's actions when the card is tapped. Badge events go to the
 * BadgesRepositoryImpl singleton, with the component id as the path. A badge is reported as shown
 * on each bind and as tapped on each click.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.loadImageOrClear
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.MainActionViewBinding

internal class MainActionComponentHolder(parent: ViewGroup) :
    BaseComponentHolder<MainActionViewBinding>(parent, MainActionViewBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {

        binding.text.text = item.text
        binding.icon.loadImageOrClear(item.img)

        // badgeShown runs on every bind that has a badge id, so rebinding the same item reports it
        // again.
        item.badgeId?.let {
            binding.badgeView.visible()
            BadgesRepositoryImpl.getInstance().badgeShown(
                path = item.id,
                badgeId = it,
            )
        } ?: run {
            // Hiding the badge here keeps a recycled view from showing the previous item's badge.
            binding.badgeView.gone()
        }

        binding.card.setOnClickListener {
            item.badgeId?.let {
                // This hides the badge only in the view. A later bind shows it again while
                // item.badgeId is still set.
                binding.badgeView.visibility = View.GONE
                BadgesRepositoryImpl.getInstance().badgeTapped(
                    path = item.id,
                    badgeId = it,
                )
            }
            // The actions run on every tap, after any badge handling, whether or not a badge
            // exists.
            invoker.execute(item.actions)
        }

        super.bind(item, invoker)
    }
}
