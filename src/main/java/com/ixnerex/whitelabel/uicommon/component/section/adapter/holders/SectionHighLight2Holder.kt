/*
 * Fills a section layout from a DespegarSection on each bind. The style picks the backgrounds, and
 * the optional title, subtitle and image are shown or collapsed. The containers go to a nested
 * DespegarContainerAdapter that shares the same CommandInvoker. Whether the whole item shows
 * depends on the actions and the containers together, and the item's actions are passed to the
 * invoker at the end of every bind.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionH2ItemBinding

class SectionHighLight2Holder(parent: ViewGroup) : BaseViewHolder<DespegarSection, DespegarSectionH2ItemBinding>(
    parent,
    DespegarSectionH2ItemBinding::inflate
) {

    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        with(binding) {
            // Background
            when (item.style) {
                // Both styles use the same pair of drawables. Any other style gets only a
                // transparent body, and the header background is left as it was.
                SectionStyle.H2_DEFAULT, SectionStyle.H2_BENEFIT -> {
                    sectionView.setBackgroundResource(R.drawable.section_h2_background)
                    sectionHeader.setBackgroundResource(R.drawable.section_header_h2_background)
                }

                else -> {
                    sectionView.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // Title
            item.title?.let {
                sectionTitle.text = it
                sectionTitle.visibility = View.VISIBLE
            } ?: run {
                // Each optional field sets visibility in both branches, so a bind never keeps what
                // an earlier item left behind.
                sectionTitle.visibility = View.GONE
            }

            // Subtitle
            item.subtitle?.let {
                sectionSubtitle.text = it
                sectionSubtitle.visibility = View.VISIBLE
            } ?: run {
                sectionSubtitle.visibility = View.GONE
            }

            // Image
            item.img?.let {
                sectionImage.loadImage(it)
                sectionImage.visibility = View.VISIBLE
            } ?: run {
                sectionImage.visibility = View.GONE
            }

            // Containers
            item.containers?.let {
                // A new adapter is built on every bind from a mutable copy of the list.
                sectionContainer.adapter = DespegarContainerAdapter(it.toMutableList(), invoker)
                sectionContainer.adapter?.let { adapter ->
                    sectionContainer.visibility = if (adapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            } ?: run {
                sectionContainer.adapter = null
            }

            // Check for 'api_call' action types
            val hasApiCallAction = item.actions?.any { it.actionType == "api_call" } ?: false

            // Conditional visibility for 'api_call' actionType
            if (hasApiCallAction && item.containers == null) {
                // Hide the item when the 'api_call' actionType is present and there are no containers yet
                root.visibility = View.GONE
            } else {
                // The item is hidden only when some action has actionType "api_call" and
                // containers is null. An empty containers list still counts as present, so the
                // item shows with its nested list collapsed.
                root.visibility = View.VISIBLE
            }

            // Action
            item.actions?.let {
                // This runs on every bind, after the views are set, with the full action list.
                invoker.execute(it)
            }
        }
    }
}
