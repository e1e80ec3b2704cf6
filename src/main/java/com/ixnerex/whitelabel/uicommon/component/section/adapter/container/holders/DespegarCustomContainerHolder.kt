package com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders

import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarCustomAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarCustomContainerBinding

class DespegarCustomContainerHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarContainer, DespegarCustomContainerBinding>(parent, DespegarCustomContainerBinding::inflate) {

    override fun bind(item: DespegarContainer, invoker: CommandInvoker) {
        // A container with no items hides the whole row instead of showing an empty list.
        item.items?.let { data ->
            binding.root.visibility = View.VISIBLE
            binding.items.apply {
                // A new adapter is built on every bind, so a recycled holder never keeps the
                // previous container's data.
                adapter = DespegarCustomAdapter(binding.root.context, data, invoker)
            }
        } ?: run {
            // Visibility is set to GONE here and restored when a later bind has items, so a
            // recycled holder shows again after later binds.
            binding.root.visibility = View.GONE
        }
    }
}
