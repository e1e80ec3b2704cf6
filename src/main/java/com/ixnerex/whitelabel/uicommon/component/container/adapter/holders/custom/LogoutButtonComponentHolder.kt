/*
 * Row holder for a logout entry that shows only while a user is logged in: it then displays the
 * item's text and runs the item's actions through the invoker on tap.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarLogoutBinding
import com.ixnerex.whitelabel.uicommon.extentions.isUserLoggedIn

class LogoutButtonComponentHolder(
    parent: ViewGroup,
) : BaseComponentHolder<DespegarLogoutBinding>(
    parent, DespegarLogoutBinding::inflate
) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        binding.apply {
            // Login state is read at each bind, not kept.
            if (isUserLoggedIn()) {
                // Set explicitly because a recycled row may have been hidden.
                root.visibility = View.VISIBLE
                text.text = item.text

                root.setOnClickListener {
                    invoker.execute(item.actions)
                }
            } else {
                // GONE, unlike INVISIBLE, leaves the hidden row no space in the layout.
                root.visibility = View.GONE
            }
        }

        super.bind(item, invoker)
    }
}
