package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import androidx.core.view.isGone
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage.Type
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.ERROR_PRIMARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.ERROR_SECONDARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.INFORMATION_PRIMARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.INFORMATION_SECONDARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.SUCCESS_PRIMARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.SUCCESS_SECONDARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.WARNING_PRIMARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout.WARNING_SECONDARY
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarMessageComponentViewBinding

internal class MessageComponentHolder(
    parent: ViewGroup,
) : BaseComponentHolder<DespegarMessageComponentViewBinding>(
        parent = parent,
        factory = DespegarMessageComponentViewBinding::inflate,
    ) {
    override fun bind(
        item: DespegarComponent,
        invoker: CommandInvoker,
    ) {
        // For example, layout WARNING_SECONDARY gives Type.WARNING_SECONDARY, and any unmapped
        // layout gives null.
        val messageType = item.resolveMessageType()
        if (messageType == null) {
            binding.root.isGone
            // The base bind still runs on this early-return path, so both paths reach it.
            super.bind(item, invoker)
            return
        }

        binding.uiMessage.setType(messageType)
        binding.uiMessage.setTitle(item.text)
        binding.uiMessage.setMessage(item.subtitle)
        // With a null img, setImageUrl is not called, so the view keeps whatever image it already
        // held.
        item.img?.let { binding.uiMessage.setImageUrl(it) }

        // Inside apply, this is the button sub-component, so the label and the executed actions
        // are the button's, not the item's.
        item.components?.get(BUTTON)?.apply {
            binding.uiMessage.setButton(this.text) {
                invoker.execute(this.actions)
            }
        }

        // The link click runs the link sub-component's actions, which the lambda captures through
        // apply.
        item.components?.get(LINK)?.apply {
            binding.uiMessage.setLink(this.text) {
                invoker.execute(this.actions)
            }
        }

        if (item.components?.get(LINK) == null) {
            binding.root.isGone
        }

        super.bind(item, invoker)
    }

    /**
     * Maps each of the eight layout constants to the Type of the same name. Any other layout
     * returns null, which makes bind skip all message setup.
     */
    private fun DespegarComponent.resolveMessageType(): Type? {
        return when (this.layout) {
            SUCCESS_PRIMARY -> Type.SUCCESS_PRIMARY
            SUCCESS_SECONDARY -> Type.SUCCESS_SECONDARY
            WARNING_PRIMARY -> Type.WARNING_PRIMARY
            WARNING_SECONDARY -> Type.WARNING_SECONDARY
            INFORMATION_PRIMARY -> Type.INFORMATION_PRIMARY
            INFORMATION_SECONDARY -> Type.INFORMATION_SECONDARY
            ERROR_PRIMARY -> Type.ERROR_PRIMARY
            ERROR_SECONDARY -> Type.ERROR_SECONDARY
            else -> null
        }
    }

    companion object {
        private const val BUTTON: String = "button"
        private const val LINK: String = "link"
    }
}
