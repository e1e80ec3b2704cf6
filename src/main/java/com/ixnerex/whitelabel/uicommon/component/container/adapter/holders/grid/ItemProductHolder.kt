/*
 * Holds a Compose host inflated through BaseViewHolder. On each bind it draws the given
 * DespegarComponent with ProductComponent in a fixed neutral text colour, and it passes the
 * actions of a click to the CommandInvoker that the caller supplies.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.ViewGroup
import androidx.compose.ui.res.colorResource

import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.componse.ProductComponent
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.WlProductsBinding

/**
 * Grid cell of the PRODUCT style: the product icon and name drawn by [ProductComponent]; a tap runs
 * the product's actions.
 */
class ItemProductHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarComponent, WlProductsBinding>(parent, WlProductsBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        // setContent on every bind replaces the content that a recycled holder showed for its
        // previous item.
        binding.compose.setContent {
            ProductComponent(
                product = item,
                textColor = colorResource(R.color.neutrals_neutral_800),
                onClick = { actions -> invoker.execute(actions) }
            )
        }
    }
}
