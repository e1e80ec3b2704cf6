/*
 * Base holder that inflates its own ViewBinding from the given factory and binds one item of
 * ItemType together with a CommandInvoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

abstract class BaseViewHolder<ItemType, VB : ViewBinding>(
    parent: ViewGroup,
    factory: (LayoutInflater, ViewGroup, Boolean) -> VB,
    protected val binding: VB = factory(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: ItemType, invoker: CommandInvoker)
}
