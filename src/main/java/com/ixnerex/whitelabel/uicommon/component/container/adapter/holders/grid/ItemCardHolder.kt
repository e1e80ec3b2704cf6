/*
 * Fills a card with an image, an optional title and subtitle, and a driver model, and makes the
 * whole card run the component's actions on click. Title and subtitle are either set or hidden on
 * each bind, so a recycled holder shows neither from its previous item.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.commons.utils.loadImageOrClear
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.WlCardViewBinding
import com.ixnerex.whitelabel.uicommon.domain.setModel

class ItemCardHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, WlCardViewBinding>(parent, WlCardViewBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        // With no image the view's load is cleared, so a recycled holder keeps no old image.
        binding.image.loadImageOrClear(item.img)
        // A null text hides the title rather than leaving it empty. The else branch is needed
        // because a recycled view may still show the last item's title.
        item.text?.let {
            binding.title.text = it
            binding.title.visibility = View.VISIBLE
        } ?: run {
            binding.title.visibility = View.GONE
        }

        item.subtitle?.let {
            binding.subTitle.text = it
            binding.subTitle.visibility = View.VISIBLE
        } ?: run {
            binding.subTitle.visibility = View.GONE
        }

        // The driver model may be null; how that case is shown is left to setModel.
        binding.driver.setModel(item.driverModel)

        // Replaces any previous listener, so a click runs this item's actions.
        binding.root.setOnClickListener {
            invoker.execute(item.actions)
        }
    }
}
