/*
 * Binds a single-height grid cell with its text, an optional icon and a container click that runs
 * the component's actions. It matches the double-height cell but has no driver view.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemSimpleBinding

class ItemSingleHeightHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, DespegarGridItemSimpleBinding>(parent, DespegarGridItemSimpleBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        // Shown even when the text is null, which leaves an empty label.
        binding.simpleText.text = item.text
        binding.simpleText.visibility = View.VISIBLE

        // With no image, the icon is set to GONE, so the cell reserves no space for it.
        item.img?.let { image ->
            binding.icon.loadImage(image)
        } ?: run {
            binding.icon.visibility = View.GONE
        }

        // Each bind replaces the listener so the click runs the current item's actions.
        binding.viewContainer.setOnClickListener {
            invoker.execute(item.actions)
        }
    }
}
