/*
 * Common base for component holders. It inflates the binding through BaseViewHolder and, in bind,
 * applies the top and bottom padding that the component lists in dp. Subclasses fill their own
 * views and then call super.bind so the padding step runs.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType

/**
 * BaseComponentHolder
 *
 * La función de esta clase abstracta es configurar los paddings que comparten todos los componentes
 */
abstract class BaseComponentHolder<VB : ViewBinding>(
    parent: ViewGroup,
    factory: (LayoutInflater, ViewGroup, Boolean) -> VB
) : BaseViewHolder<DespegarComponent, VB>(parent, factory) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        setPaddingView(item)
    }

    private fun setPaddingView(component: DespegarComponent) {
        val padding = component.padding
        // With a null or empty padding list, this method leaves the root's current padding
        // untouched.
        if (padding?.isNotEmpty() == true) {
            // Only the first entry of each type counts. If a type is missing, that side gets 0.
            val paddingTop = padding.firstOrNull { it.type == PaddingType.TOP }
            val paddingBottom = padding.firstOrNull { it.type == PaddingType.BOTTOM }
            // Left and right are always set to 0, replacing any horizontal padding the layout had.
            binding.root.setPadding(0,
                convertDpToPixels(paddingTop?.length ?: 0),
                0,
                convertDpToPixels(paddingBottom?.length ?: 0))
        }
    }

    /**
     * Turns dp into pixels using the system display metrics. For example, 8
     * dp at density 2.0 gives 16 px.
     */
    private fun convertDpToPixels(dp: Int): Int {
        // Display metrics come from the system rather than the view's context, and the float
        // result is truncated toward zero.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics)).toInt()
    }
}
