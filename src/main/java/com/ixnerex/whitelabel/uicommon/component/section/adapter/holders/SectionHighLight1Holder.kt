/*
 * Binds a DespegarSection into the highlight layout, first choosing background drawables for the
 * section and its header from the style. It then shows or hides the title, subtitle and image
 * depending on whether each is null. The nested list and root visibility follow the card holder's
 * rules: a fresh DespegarContainerAdapter that shares the invoker, and a hidden root while an
 * api_call action has no containers. Actions go to the invoker at the end of each bind.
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
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionH1ItemBinding

class SectionHighLight1Holder(parent: ViewGroup) :
    BaseViewHolder<DespegarSection, DespegarSectionH1ItemBinding>(parent, DespegarSectionH1ItemBinding::inflate) {

    override fun bind(item: DespegarSection, invoker: CommandInvoker) {

        // Only the two H1 styles set drawables. Any other value makes the section background
        // transparent and leaves the header background as it was.
        when (item.style) {
            SectionStyle.H1_DEFAULT -> {
                binding.sectionView.setBackgroundResource(R.drawable.section_h1_default_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h1_default_background)
            }
            SectionStyle.H1_BENEFIT -> {
                binding.sectionView.setBackgroundResource(R.drawable.section_h1_benefit_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h1_benefit_background)
            }
            else -> binding.sectionView.setBackgroundColor(Color.TRANSPARENT)
        }
        // Title
        item.title?.let {
            // This holder never sets the header's own visibility, so the header stays visible even
            // when title, subtitle and image are all GONE.
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }

        // Subtitle
        item.subtitle?.let {
            binding.sectionSubtitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionSubtitle.visibility = View.GONE }

        // Img
        item.img?.let {
            binding.sectionImage.apply {
                loadImage(it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }

        // Container
        item.containers?.let {
            binding.sectionContainer.apply {
                // The adapter is recreated from a mutable copy on each bind. A zero item count
                // hides the list, and a later non-empty list shows it again.
                adapter = DespegarContainerAdapter(it.toMutableList(), invoker)
                adapter?.let { adapter ->
                    visibility = if (adapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            }
        } ?: run { binding.sectionContainer.adapter = null }

        // Se oculta la seccion si tiene un action api_call y todavia no tiene containers
        binding.root.visibility =
            if (item.actions?.any { it.actionType == "api_call" } == true && item.containers == null) {
                // For example, an api_call action with null containers hides the root, while an
                // empty containers list shows the root with the inner list GONE.
                View.GONE
            } else {
                View.VISIBLE
            }

        // Section
        item.actions?.let {
            // The actions run after all views are set, and again on every rebind.
            invoker.execute(it)
        }
    }
}
