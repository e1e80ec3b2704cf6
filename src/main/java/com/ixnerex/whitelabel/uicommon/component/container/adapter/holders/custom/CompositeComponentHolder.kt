/*
 * Shows a title and a subtitle from the component. Only the subtitle runs the component's actions
 * when tapped.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarCompositeViewBinding

class CompositeComponentHolder(
    parent: ViewGroup,
) : BaseComponentHolder<DespegarCompositeViewBinding>(parent, DespegarCompositeViewBinding::inflate) {
    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            compositeText.text = item.text
            compositeSubtitle.text = item.subtitle
            // The listener is on the subtitle alone, so tapping the title or the rest of the row
            // does nothing.
            compositeSubtitle.setOnClickListener { invoker.execute(item.actions) }
        }
        super.bind(item, invoker)
    }
}
