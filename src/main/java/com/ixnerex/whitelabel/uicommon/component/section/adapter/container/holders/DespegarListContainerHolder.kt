/*
 * Binds a container model into a nested list inside a recycled view holder. When the container has
 * items, the root is shown, a divider decoration is attached once, and a new DespegarListAdapter
 * is built from those items and the shared invoker; otherwise the root is hidden.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders

import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarListAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.list.DividerListItemDecoration
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarListContainerBinding

class DespegarListContainerHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarContainer, DespegarListContainerBinding>(
        parent,
        DespegarListContainerBinding::inflate
    ) {
    override fun bind(item: DespegarContainer, invoker: CommandInvoker) {
        item.items?.let {
            binding.root.visibility = View.VISIBLE
            // Holders are reused, so without this count check each bind would stack another
            // divider onto the same RecyclerView.
            if (binding.items.itemDecorationCount == 0) {
                binding.items.addItemDecoration(DividerListItemDecoration(binding.root.context))
            }
            // A fresh adapter is installed on every bind, replacing whatever list a previous item
            // left behind.
            binding.items.adapter = DespegarListAdapter(binding.root.context, it, invoker)
        } ?: run {
            // A recycled holder that gets null items is hidden here and is made VISIBLE again when
            // later bound with items.
            binding.root.visibility = View.GONE
        }
    }

}
