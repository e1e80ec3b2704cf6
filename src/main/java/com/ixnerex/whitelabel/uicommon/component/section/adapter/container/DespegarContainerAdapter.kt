/*
 * An adapter for the containers inside a section, choosing a list, grid or custom holder from each
 * container's ContainerTemplate. It reuses the list storage and binding from SectionBaseAdapter
 * and adds only the view type mapping and holder creation.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container

import android.view.ViewGroup

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.SectionBaseAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders.DespegarCustomContainerHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders.DespegarGridContainerHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders.DespegarListContainerHolder
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer

class DespegarContainerAdapter(sections: MutableList<DespegarContainer>, invoker: CommandInvoker) :
    SectionBaseAdapter<DespegarContainer>(sections, invoker) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarContainer, *> {
        // viewType is the template ordinal returned by getItemViewType. Any ordinal other than
        // GRID or CUSTOM falls back to the list holder.
        return when (viewType) {
            ContainerTemplate.LIST.ordinal -> DespegarListContainerHolder(parent)
            ContainerTemplate.GRID.ordinal -> DespegarGridContainerHolder(parent)
            ContainerTemplate.CUSTOM.ordinal -> DespegarCustomContainerHolder(parent)
            else -> DespegarListContainerHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The template is read without a null check, so each container must carry one.
        return this.sections[position].template.ordinal
    }
}
