/*
 * Binds a DespegarSection to the third highlight layout. One of three styles sets the title colour
 * and the body and header backgrounds. The optional title and image are then shown or collapsed,
 * and the containers feed a nested DespegarContainerAdapter built with the same CommandInvoker.
 * The item is hidden while an "api_call" action has no containers to show, and every bind ends by
 * handing the item's actions to the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionH3ItemBinding

class SectionHighLight3Holder(
    parent: ViewGroup
) : BaseViewHolder<DespegarSection, DespegarSectionH3ItemBinding>(
    parent,
    DespegarSectionH3ItemBinding::inflate
) {

    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        with(binding) {
            // Background
            when (item.style) {
                // The default style pairs a dark neutral title with its own body and header
                // drawables.
                SectionStyle.H3_DEFAULT -> {
                    sectionTitle.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.neutrals_neutral_800
                        )
                    )
                    sectionView.setBackgroundResource(R.drawable.section_h3_default_background)
                    sectionHeader.setBackgroundResource(R.drawable.section_header_h3_default_background)
                }

                // The selected style and the benefit style both use white title text but differ in
                // their drawables.
                SectionStyle.H3_SELECTED -> {
                    sectionTitle.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            android.R.color.white
                        )
                    )
                    sectionView.setBackgroundResource(R.drawable.section_h3_selected_background)
                    sectionHeader.setBackgroundResource(R.drawable.section_header_h3_selected_background)
                }

                SectionStyle.H3_BENEFIT -> {
                    sectionTitle.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            android.R.color.white
                        )
                    )
                    sectionView.setBackgroundResource(R.drawable.section_h3_benefit_background)
                    sectionHeader.setBackgroundResource(R.drawable.section_header_h3_benefit_background)
                }

                else -> {
                    // An unlisted style clears only the body background. The title colour and the
                    // header background keep whatever an earlier bind set.
                    sectionView.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // Title
            item.title?.let {
                sectionTitle.text = it
                sectionTitle.visibility = View.VISIBLE
            } ?: run {
                // The title is set or hidden in both branches, so a reused view shows no stale
                // text.
                sectionTitle.visibility = View.GONE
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
                // The adapter gets a mutable copy of the containers, and a fresh adapter replaces
                // the old one on each bind.
                sectionContainer.adapter = DespegarContainerAdapter(it.toMutableList(), invoker)
                // For example, an adapter that reports zero items collapses the nested list, while
                // the section itself can still be visible.
                sectionContainer.adapter?.let { adapter ->
                    sectionContainer.visibility = if (adapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            } ?: run {
                // When containers is null, the adapter is removed but the nested list's visibility
                // is not changed.
                sectionContainer.adapter = null
            }

            // Check for 'api_call' action types
            val hasApiCallAction = item.actions?.any { it.actionType == "api_call" } ?: false

            // Conditional visibility for 'api_call' actionType
            if (hasApiCallAction && item.containers == null) {
                // Hide the item when the 'api_call' actionType is present and there are no containers yet
                root.visibility = View.GONE
            } else {
                // The item shows unless an "api_call" action is present and containers is null.
                // With actions = [api_call] and containers = null it is hidden; with containers =
                // [] it is shown.
                root.visibility = View.VISIBLE
            }

            // Action
            item.actions?.let {
                // The actions run on each bind, whether or not the item ended up hidden.
                invoker.execute(it)
            }
        }
    }
}
