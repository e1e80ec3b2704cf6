/*
 * Binds a list row from a DespegarComponent into DespegarListItemBinding, filling title, left
 * image, driver model and subtitle. On each bind it reports a badgeId as shown through the
 * BadgesRepositoryImpl singleton, and on click it reports the badge as tapped after running the
 * item's actions.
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
import com.ixnerex.whitelabel.uicommon.databinding.DespegarListItemBinding
import com.ixnerex.whitelabel.uicommon.domain.setModel

class ItemListHolder constructor(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, DespegarListItemBinding>(
        parent,
        DespegarListItemBinding::inflate
    ) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            listItemText.text = item.text
            // With a null image the view is only hidden, so the old image stays loaded behind it.
            item.img?.let { leftIcon.loadImage(it); leftIcon.visibility = View.VISIBLE } ?: run { leftIcon.visibility = View.GONE }
            driver.setModel(item.driverModel)
            item.subtitle?.let {
                // A blank subtitle keeps its current visibility
                if (!it.isBlank()) listItemSubtitle.visibility = View.VISIBLE
                listItemSubtitle.text = it
            } ?: run { listItemSubtitle.visibility = View.GONE }

            item.badgeId?.let {
                badgeView.visible()
                // Repeated binds of the same item report the same badge as shown more than once.
                BadgesRepositoryImpl.getInstance().badgeShown(item.id, it)
            } ?: badgeView.gone()

            // For a badged item, a click hides the badge in this holder only, and the next bind
            // makes it visible again.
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
