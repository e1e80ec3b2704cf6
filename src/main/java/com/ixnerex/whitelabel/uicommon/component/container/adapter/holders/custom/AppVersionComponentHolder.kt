/*
 * Shows a version label whose text comes from the component, with the app version substituted in,
 * and runs the component's actions when tapped.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarVersionBinding

class AppVersionComponentHolder(
    parent: ViewGroup,
) : BaseComponentHolder<DespegarVersionBinding>(parent, DespegarVersionBinding::inflate) {
    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            // Every "{appVersion}" in the text is replaced. A null text leaves the label empty.
            version.text = item.text?.replace(PLACE_HOLDER, AndroidUtils.getAppVersion())
            root.setOnClickListener { invoker.execute(item.actions) }
        }

        // Called last, so the shared top and bottom padding is applied after the views are filled.
        super.bind(item, invoker)
    }

    companion object {
        private const val PLACE_HOLDER = "{appVersion}"
    }
}
