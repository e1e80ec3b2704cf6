/*
 * A RecyclerView adapter that shows a list of DespegarSection models and picks a holder type from
 * each section's SectionStyle. getItemViewType turns a section's style into its enum ordinal, and
 * onCreateViewHolder maps that ordinal back to a holder class. The mutable sections list comes
 * from SectionBaseAdapter, which binds each row from it. The change, replace and delete methods
 * edit that list in place and then send the matching notify call so the rows stay in step with it.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.view.ViewGroup

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionBlankHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionCardHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight1Holder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight2Holder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight3Holder
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

open class DespegarSectionAdapter(sections: MutableList<DespegarSection>, invoker: CommandInvoker) :
    SectionBaseAdapter<DespegarSection>(sections, invoker) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarSection, *> {
        // viewType is the ordinal from getItemViewType, so several styles can share a holder. For
        // example, H3_DEFAULT, H3_SELECTED and H3_BENEFIT all get SectionHighLight3Holder, and any
        // ordinal not listed falls back to the blank holder.
        return when (viewType) {
            SectionStyle.BLANK.ordinal -> SectionBlankHolder(parent)
            SectionStyle.CARD.ordinal -> SectionCardHolder(parent)
            SectionStyle.H1_DEFAULT.ordinal, SectionStyle.H1_BENEFIT.ordinal ->
                SectionHighLight1Holder(parent)
            SectionStyle.H2_DEFAULT.ordinal, SectionStyle.H2_BENEFIT.ordinal ->
                SectionHighLight2Holder(parent)
            SectionStyle.H3_DEFAULT.ordinal, SectionStyle.H3_SELECTED.ordinal, SectionStyle.H3_BENEFIT.ordinal ->
                SectionHighLight3Holder(parent)
            else -> SectionBlankHolder(parent)
        }
    }

    fun changeDataSet(dataSet: List<DespegarSection>) {
        this.sections.clear()
        this.sections.addAll(dataSet)
        // The whole list is swapped, so every row is invalidated and rebound instead of diffed.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // A section with a null style is reported as BLANK, so onCreateViewHolder builds a blank
        // holder for it.
        return this.sections[position].style?.ordinal ?: SectionStyle.BLANK.ordinal
    }

    fun replaceAllSection(section: DespegarSection) {
        // Matching is by id. Only the first section with that id is replaced, and nothing happens
        // when no id matches.
        val index = this.sections.indexOfFirst { it.id == section.id }
        if (index != -1) {
            this.sections[index] = section
            notifyItemChanged(index)
        }
    }

    fun replaceContainerSection(
        container: List<DespegarContainer>,
        sectionActions: List<Action>? = emptyList(),
        sectionName: String
    ) {
        // sectionName is compared against the section id, not against any display name.
        val index = this.sections.indexOfFirst { it.id == sectionName }
        if (index != -1) {
            // copy keeps every other field of the section and swaps only its containers and
            // actions. A null sectionActions is passed through as it is.
            this.sections[index] = this.sections[index].copy(
                containers = container,
                actions = sectionActions
            )
            // Only this row is rebound, so the containers it shows are refreshed by its holder's
            // next bind.
            notifyItemChanged(index)
        }
    }

    fun deleteSection(sectionName: String) {
        val index = this.sections.indexOfFirst { it.id == sectionName }
        if (index != -1) {
            // The item is removed from the list before notifyItemRemoved, so getItemCount already
            // reflects the removal when RecyclerView reacts.
            this.sections.removeAt(index)
            notifyItemRemoved(index)
        }

    }

}
