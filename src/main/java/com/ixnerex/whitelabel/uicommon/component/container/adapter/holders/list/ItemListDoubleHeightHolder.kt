/*
 * Binds a double-height list row from a DespegarComponent: title, optional left image, driver
 * model, optional subtitle and an optional badge. The badge is reported to the
 * BadgesRepositoryImpl singleton as shown on each bind and as tapped on click, keyed by the item
 * id and badge id. Views come from the binding that BaseViewHolder inflates.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarListDobleHeightItemBinding
import com.ixnerex.whitelabel.uicommon.domain.setModel

class ItemListDoubleHeightHolder constructor(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, DespegarListDobleHeightItemBinding>(
        parent,
        DespegarListDobleHeightItemBinding::inflate
    ) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            listItemText.text = item.text
            // A null image hides the view without clearing it, so the earlier bitmap stays in the
            // hidden view.
            item.img?.let { leftIcon.loadImage(it); leftIcon.visibility = View.VISIBLE } ?: run { leftIcon.visibility = View.GONE }
            driver.setModel(item.driverModel)
            item.subtitle?.let {
                // A blank subtitle keeps its current visibility
                if (!it.isBlank()) listItemSubtitle.visibility = View.VISIBLE
                listItemSubtitle.text = it
            } ?: run { listItemSubtitle.visibility = View.GONE }

            item.badgeId?.let {
                badgeView.visible()
                // Runs on every bind, so scrolling the same row back into view reports the badge
                // as shown again.
                BadgesRepositoryImpl.getInstance().badgeShown(item.id, it)
            } ?: badgeView.gone()

            // Actions run before the badge is hidden and reported as tapped. An item without a
            // badgeId only runs its actions. The hidden badge shows again when the next bind has a
            // badgeId.
            binding.root.setOnClickListener {
                invoker.execute(item.actions)
                item.badgeId?.let {
                    badgeView.visibility = View.GONE
                    BadgesRepositoryImpl.getInstance().badgeTapped(item.id, it)
                }
            }
        }
    }
}
