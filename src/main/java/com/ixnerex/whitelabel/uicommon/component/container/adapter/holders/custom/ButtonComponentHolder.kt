/*
 * Shows a button labelled with the component's text and runs the component's actions when the
 * holder's root is tapped.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarButtonBinding

class ButtonComponentHolder(
    parent: ViewGroup,
) : BaseComponentHolder<DespegarButtonBinding>(parent, DespegarButtonBinding::inflate) {
    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            evaButton.setText(item.text)
            // The style is fixed as primary, medium size, whatever the component holds.
            evaButton.setStyle(ButtonType.PRIMARY, SizeType.MEDIUM)
            root.setOnClickListener { invoker.execute(item.actions) }
        }

        // Runs after the button is set up, so the shared padding step comes last.
        super.bind(item, invoker)
    }
}
