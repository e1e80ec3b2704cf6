/*
 * List adapter that filters components by availability only. It picks the double-height holder for
 * DOUBLE_HEIGHT layouts and the plain list holder for everything else, then binds each holder with
 * the shared invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list.ItemListDoubleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list.ItemListHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class DespegarListAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context = context, components = components) {

    /**
     * Skips the ComponentType lookup in the base filter, so items are kept whatever their type
     * string.
     */
    override fun checkComponentType(): Boolean  = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DespegarComponent, *> = when(viewType) {
        // The view type is the base layout ordinal, so a null layout (-1) or any layout other than
        // DOUBLE_HEIGHT lands on ItemListHolder.
        ComponentLayout.DOUBLE_HEIGHT.ordinal -> ItemListDoubleHeightHolder(parent)
        else -> ItemListHolder(parent)
    }

    override fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int
    ) {
        holder.bind(component, invoker)
    }
}
