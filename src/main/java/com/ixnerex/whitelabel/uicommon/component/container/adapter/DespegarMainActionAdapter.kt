/*
 * Adapter that shows every component kept by the availability filter as a
 * MainActionComponentHolder, and binds each holder with the shared CommandInvoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MainActionComponentHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class DespegarMainActionAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context = context, components = components) {

    /**
     * Turns off the type check, so components stay whether or not their type string resolves.
     */
    override fun checkComponentType() = false

    /**
     * The base still reports layout ordinals as view types, but every one of them yields the same
     * holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DespegarComponent, *> = MainActionComponentHolder(parent)

    override fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int
    ) {
        holder.bind(component, invoker)
    }
}
