/*
 * Binds a tall grid cell with always-visible text, an optional icon loaded from the item's image,
 * and an optional driver view styled by its type. A click on the container runs the component's
 * actions.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemDobleBinding

class ItemDoubleHeightHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, DespegarGridItemDobleBinding>(parent, DespegarGridItemDobleBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {

        // Text is set and shown even when null, which leaves an empty label.
        binding.doubleHeightGridItemText.text = item.text
        binding.doubleHeightGridItemText.visibility = View.VISIBLE

        item.img?.let { image ->
            binding.icon.loadImage(image)
        } ?: run {
            binding.icon.visibility = View.GONE
        }

        // The driver view's icon, text and style all come from the model, with the type mapped
        // through DriverType.fromType.
        item.driverModel?.let { model ->
            with(binding.driver) {
                setIconUrl(model.img)
                setText(model.text)
                setStyle(DriverType.fromType(model.type))
                visibility = View.VISIBLE
            }
        } ?: run {
            // INVISIBLE rather than GONE keeps the driver's space, so the cell layout reserves the
            // same room whether or not a driver is present.
            binding.driver.visibility = View.INVISIBLE
        }

        // Clicks go on the container view, not the root. Each bind replaces the previous listener
        // with one for the current item.
        with(binding.viewContainer) {
            setOnClickListener {
                invoker.execute(item.actions)
            }
        }
    }
}
