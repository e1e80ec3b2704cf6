/*
 * Renders one section: each optional header field (title, subtitle, image, driver, refresh status)
 * is shown with its value when non-null and hidden otherwise. The header is then hidden when
 * image, subtitle, title and refresh status are all hidden; the driver is not part of that check.
 * Nested containers go into a DespegarContainerAdapter, the root's visibility depends on the
 * actions and containers together, and any actions are handed to the invoker last.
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
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionBlankItemBinding

class SectionBlankHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarSection, DespegarSectionBlankItemBinding>(
        parent,
        DespegarSectionBlankItemBinding::inflate
    ) {

    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        item.title?.let {
            binding.sectionTitle.text = it
            binding.sectionTitle.visibility = View.VISIBLE
        } ?: run {
            binding.sectionTitle.visibility = View.GONE
        }
        item.subtitle?.let {
            binding.sectionSubtitle.text = it
            binding.sectionSubtitle.visibility = View.VISIBLE
        } ?: run {
            binding.sectionSubtitle.visibility = View.GONE
        }
        item.img?.let {
            binding.sectionImage.loadImage(it)
            binding.sectionImage.visibility = View.VISIBLE
        } ?: run {
            binding.sectionImage.visibility = View.GONE
        }
        // The driver's icon, text and style all come from the same model, with the style resolved
        // from its type through DriverType.fromType.
        item.driverModel?.let {
            binding.sectionDriver.setIconUrl(it.img)
            binding.sectionDriver.setText(it.text)
            binding.sectionDriver.setStyle(DriverType.fromType(it.type))
            binding.sectionDriver.visibility = View.VISIBLE
        } ?: run {
            binding.sectionDriver.visibility = View.GONE
        }
        item.refreshStatus?.let {
            binding.refreshStatus.text = it
            binding.refreshStatus.visibility = View.VISIBLE
        } ?: run {
            binding.refreshStatus.visibility = View.GONE
        }
        // Ocultar el encabezado de la sección si no tiene imagen, subtitulo ni titulo ni refreshStatus
        if (binding.sectionImage.visibility == View.GONE && binding.sectionSubtitle.visibility == View.GONE &&
            binding.sectionTitle.visibility == View.GONE && binding.refreshStatus.visibility == View.GONE
        ) {
            // The header is hidden here and shown again when any header field is present.
            binding.sectionHeader.visibility = View.GONE
        } else {
            binding.sectionHeader.visibility = View.VISIBLE
        }

        item.containers?.let { containers ->
            binding.sectionContainer.adapter = DespegarContainerAdapter(containers.toMutableList(), invoker)
            binding.sectionContainer.adapter?.let {
                // An empty container list hides the container view, and a later bind with items
                // makes it visible again.
                binding.sectionContainer.visibility = if (it.itemCount == 0) View.GONE else View.VISIBLE
            }
        } ?: run {
            // Clearing the adapter stops a recycled holder from still showing the previous
            // section's containers; the container view's visibility is not changed here.
            binding.sectionContainer.adapter = null
        }
        // For example, actions holding one "api_call" with containers null gives GONE, while the
        // same actions with any container list, even an empty one, give VISIBLE.
        binding.root.visibility =
            if (item.actions?.any { it.actionType == "api_call" } == true && item.containers == null)
                View.GONE
            else View.VISIBLE

        // Actions run on every bind, so rebinding the same section executes them again, after all
        // views above have been set.
        item.actions?.let { actions ->
            invoker.execute(actions)
        }
    }
}
