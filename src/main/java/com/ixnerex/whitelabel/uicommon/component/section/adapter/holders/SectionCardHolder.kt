/*
 * Binds a DespegarSection into the card layout, filling the header fields (title, subtitle, image,
 * driver, refresh status) only when their values are non-null. It then sets header visibility from
 * the results, gives the nested list a fresh DespegarContainerAdapter that shares the same
 * CommandInvoker, and decides whether the whole card is visible. The section's actions are handed
 * to the invoker last, on every bind.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionCardItemBinding

class SectionCardHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarSection, DespegarSectionCardItemBinding>(parent, DespegarSectionCardItemBinding::inflate) {
    override fun bind(item: DespegarSection, invoker: CommandInvoker) {

        // Each field sets visibility in both branches because holders are reused; for example, a
        // section with a null title bound after a titled one hides the old text instead of showing
        // it.
        item.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }

        item.subtitle?.let {
            binding.sectionSubtitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionSubtitle.visibility = View.GONE }

        item.img?.let {
            binding.sectionImage.apply {
                loadImage(it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }

        item.driverModel?.let {
            binding.sectionDriver.apply {
                setIconUrl(it.img)
                setText(it.text)
                setStyle(DriverType.fromType(it.type))
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionDriver.visibility = View.GONE }

        item.refreshStatus?.let {
            binding.refreshStatus.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run {
            binding.refreshStatus.apply {
                visibility = View.GONE
            }
        }

        // Si todos los elementos del header estan ocultos, se oculta el contenedor del header
        if (binding.sectionImage.visibility == View.GONE &&
            binding.sectionSubtitle.visibility == View.GONE &&
            binding.sectionTitle.visibility == View.GONE &&
            binding.refreshStatus.visibility == View.GONE
        ) {
            // The driver is not part of this check, so a section with only a driver still has its
            // header collapsed.
            binding.sectionHeader.visibility = View.GONE
        } else {
            binding.sectionHeader.visibility = View.VISIBLE
        }

        // Container
        item.containers?.let {
            binding.sectionContainer.apply {
                // A new adapter is built on every bind from a mutable copy of containers, so the
                // adapter's list is a separate list from item.containers.
                adapter = DespegarContainerAdapter(it.toMutableList(), invoker)
                adapter?.let { adapter ->
                    // An empty list collapses the container and a non-empty one shows it again.
                    visibility = if (adapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            }
        } ?: run { binding.sectionContainer.adapter = null }

        // Se oculta la seccion si tiene un action api_call y todavia no tiene containers
        binding.root.visibility =
            if (item.actions?.any { it.actionType == "api_call" } == true && item.containers == null) {
                // For example, actions that include an api_call with containers still null give
                // GONE. When the same section later arrives with an empty list, containers is
                // non-null, so the card becomes VISIBLE while the inner list stays GONE.
                View.GONE
            } else {
                View.VISIBLE
            }

        // Section
        item.actions?.let {
            // This runs after every view is set and on each call to bind, so the actions run again
            // whenever this holder is rebound.
            invoker.execute(it)
        }
    }
}
