/*
 * A generic RecyclerView adapter base that holds the mutable model list and the CommandInvoker.
 * Item count and binding come from that list, and subclasses supply the view types and holders.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder

abstract class SectionBaseAdapter<Model>(
    val sections: MutableList<Model>,
    val invoker: CommandInvoker
) : RecyclerView.Adapter<BaseViewHolder<Model, *>>() {

    override fun getItemCount(): Int {
        return this.sections.count()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Model, *>, position: Int) {
        // Each holder gets both its model and the shared invoker.
        holder.bind(sections[position], this.invoker)
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it shifts when items are inserted or removed.
        return position.toLong()
    }

}
