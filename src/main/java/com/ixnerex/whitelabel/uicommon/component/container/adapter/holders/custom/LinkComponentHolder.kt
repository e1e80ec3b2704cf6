/*
 * Row holder that shows the item's text in the logout layout and runs the item's actions through
 * the invoker when the row is tapped.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarLogoutBinding

class LinkComponentHolder(
    parent: ViewGroup
) : BaseComponentHolder<DespegarLogoutBinding>(
    parent, DespegarLogoutBinding::inflate
) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        binding.run {
            text.text = item.text

            // The listener is set again on each bind, so a recycled row runs the actions of the
            // item it now shows.
            root.setOnClickListener {
                invoker.execute(item.actions)
            }
        }
        super.bind(item, invoker)
    }
}
