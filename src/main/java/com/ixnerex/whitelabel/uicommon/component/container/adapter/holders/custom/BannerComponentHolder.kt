/*
 * Shows a banner with an icon and a line of text, and runs the component's actions when any part
 * of it is tapped.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImageOrClear
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBannerBinding

class BannerComponentHolder(
    parent: ViewGroup,
) : BaseComponentHolder<DespegarBannerBinding>(parent, DespegarBannerBinding::inflate) {
    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            // With no image, the view is cleared so a recycled holder keeps no previous image.
            topIcon.loadImageOrClear(item.img)
            // A null text clears the label, so nothing carries over from an earlier bind.
            simpleText.text = item.text
            root.setOnClickListener { invoker.execute(item.actions) }
        }
        // Applies the shared padding after this holder's own views are set.
        super.bind(item, invoker)
    }
}
