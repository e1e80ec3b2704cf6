package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarMessageComponentViewBinding

internal class WarningComponentHolder(parent: ViewGroup) :
    BaseComponentHolder<DespegarMessageComponentViewBinding>(parent, DespegarMessageComponentViewBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        binding.uiMessage.setType(UiEvaMessage.Type.WARNING_PRIMARY)
        // No title, image, button or link is set here, so those parts of the view are left as they
        // were.
        binding.uiMessage.setMessage(item.text)

        super.bind(item, invoker)
    }
}
