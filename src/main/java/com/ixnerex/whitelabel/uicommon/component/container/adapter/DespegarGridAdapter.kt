/*
 * Grid adapter whose holder choice depends first on the ComponentStyle fixed at construction. Only
 * for LARGE and CARROUSEL does it also look at the layout ordinal from the base getItemViewType.
 * It turns the type check off, so components are filtered by availability alone, and it binds
 * every holder with the shared CommandInvoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemCardHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemDoubleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemProductHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemSingleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.reels.ItemReelViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle

class DespegarGridAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val style: ComponentStyle,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context = context, components = components) {

    /**
     * Turns off the ComponentType lookup in the base filter, so grid items need no resolvable
     * type. It runs during base construction and only returns a constant.
     */
    override fun checkComponentType(): Boolean  = false

    /**
     * The when over style has no else branch, so any new ComponentStyle value needs its own branch
     * here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarComponent, *> =
        when (style) {
            ComponentStyle.LARGE -> {
                // Under LARGE, a DOUBLE_HEIGHT layout gets ItemDoubleHeightHolder; a null layout
                // (view type -1) or any other layout gets the single-height holder.
                when(viewType) {
                    ComponentLayout.SINGLE.ordinal -> ItemSingleHeightHolder(parent)
                    ComponentLayout.DOUBLE_HEIGHT.ordinal -> ItemDoubleHeightHolder(parent)
                    else -> ItemSingleHeightHolder(parent)
                }
            }
            // SMALL, CARDS and PRODUCT ignore viewType and use one holder for every item.
            ComponentStyle.SMALL -> ItemSingleHeightHolder(parent)
            ComponentStyle.CARDS -> ItemCardHolder(parent)
            ComponentStyle.PRODUCT -> ItemProductHolder(parent)
            // Under CARROUSEL, every layout, -1 included, ends in ItemReelViewHolder.
            ComponentStyle.CARROUSEL -> {
                when(viewType) {
                    ComponentLayout.REEL.ordinal -> ItemReelViewHolder(parent)
                    else -> ItemReelViewHolder(parent)
                }
            }
        }

    override fun onBindView(holder: BaseViewHolder<DespegarComponent, *>, component: DespegarComponent, position: Int) {
        holder.bind(component, invoker)
    }
}
