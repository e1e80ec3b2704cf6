package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarTextBinding

internal class TextComponentHolder(parent: ViewGroup) :
    BaseComponentHolder<DespegarTextBinding>(parent, DespegarTextBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        binding.textView.text = item.text
        // Comparing with true means any value other than true, including null, hides the loader.
        binding.loader.visibility = if (item.loader == true) View.VISIBLE else View.GONE

        super.bind(item, invoker)
    }
}
