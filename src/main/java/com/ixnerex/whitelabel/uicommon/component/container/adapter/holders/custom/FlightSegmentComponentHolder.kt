/*
 * Row holder that, on each bind, draws the flight segment view from the item inside the binding's
 * compose slot, then lets the base holder finish binding with the same item and invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.componse.FlightSegmentComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.WlComponseBinding

class FlightSegmentComponentHolder(
    parent: ViewGroup
) : BaseComponentHolder<WlComponseBinding>(
    parent, WlComponseBinding::inflate
) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        // Content is set on every bind, so a recycled holder draws from its newest item.
        binding.compose.setContent {
            FlightSegmentComponent(item)
        }

        super.bind(item, invoker)
    }
}
