/*
 * Binds one reel grid cell from a DespegarComponent by loading its image and optional caption,
 * putting the first icon on the play view, and sending the component's actions to the
 * CommandInvoker on click.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.reels

import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.loadImageOrClear
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemReelBinding

class ItemReelViewHolder constructor(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, DespegarGridItemReelBinding>(
        parent,
        DespegarGridItemReelBinding::inflate
    ) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) = with(binding) {
        // A null image clears the view; a null text keeps the last item's text on a reused holder.
        image.loadImageOrClear(item.img)
        item.text?.let { reelGridItemText.text = it }

        // Only the first icon's url is used; a null list, an empty list or a null url leaves the
        // play view with whatever it loaded for an earlier item.
        item.icons?.firstOrNull()?.url?.let { play.loadImage(it) }

        // Each bind replaces the listener, so a reused holder runs only the actions of the item
        // bound last.
        binding.root.setOnClickListener {
            invoker.execute(item.actions)
        }
    }
}
