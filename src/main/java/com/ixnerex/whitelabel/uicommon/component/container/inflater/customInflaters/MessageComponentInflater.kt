/*
 * Turns a component of type "message" into a message view. inflateModel first maps the component's
 * layout to a message type. An unmatched layout records a breadcrumb and yields no view; otherwise
 * a binding is inflated and loadView fills it. loadView sets the title from text, the message from
 * subtitle and an optional image. It also adds an optional button and link taken from the child
 * components, whose clicks pass that child's actions to the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarMessageComponentViewBinding

class MessageComponentInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    companion object {
        private const val COMPONENT_TYPE_MESSAGE = "message"
        private const val BUTTON = "button"
        private const val LINK = "link"

        /**
         * Only the eight success, warning, information and error layouts map to a type. Any other
         * layout gives null, which both callers treat as nothing to show.
         */
        fun resolveMessageType(component: DespegarComponent): UiEvaMessage.Type? {
            return when (component.layout) {
                ComponentLayout.SUCCESS_PRIMARY -> UiEvaMessage.Type.SUCCESS_PRIMARY
                ComponentLayout.SUCCESS_SECONDARY -> UiEvaMessage.Type.SUCCESS_SECONDARY
                ComponentLayout.WARNING_PRIMARY -> UiEvaMessage.Type.WARNING_PRIMARY
                ComponentLayout.WARNING_SECONDARY -> UiEvaMessage.Type.WARNING_SECONDARY
                ComponentLayout.INFORMATION_PRIMARY -> UiEvaMessage.Type.INFORMATION_PRIMARY
                ComponentLayout.INFORMATION_SECONDARY -> UiEvaMessage.Type.INFORMATION_SECONDARY
                ComponentLayout.ERROR_PRIMARY -> UiEvaMessage.Type.ERROR_PRIMARY
                ComponentLayout.ERROR_SECONDARY -> UiEvaMessage.Type.ERROR_SECONDARY
                else -> null
            }
        }

        fun loadView(
            component: DespegarComponent,
            uiMessage: UiEvaMessage,
            invoker: CommandInvoker
        ) {
            // Resolved again here, so a direct call with an unmapped layout leaves the message
            // untouched.
            val messageType = resolveMessageType(component)
            messageType?.let { type ->
                uiMessage.setType(type)
                uiMessage.setTitle(component.text)
                uiMessage.setMessage(component.subtitle)
                component.img?.let { uiMessage.setImageUrl(it) }
                // Looked up by key; a missing child map or key skips the button. The click runs
                // the actions of the child captured here.
                component.components?.get(BUTTON)?.let { button ->
                    uiMessage.setButton(button.text) {
                        invoker.execute(button.actions)
                    }
                }
                component.components?.get(LINK)?.let { link ->
                    uiMessage.setLink(link.text) {
                        invoker.execute(link.actions)
                    }
                }
            }
        }
    }

    override fun canInflate(componentType: String): Boolean {
        // Exact, case-sensitive match against "message".
        return componentType == COMPONENT_TYPE_MESSAGE
    }

    override fun inflateModel(component: DespegarComponent): View? {
        val messageType = resolveMessageType(component)
        if (messageType == null) {
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                "MessageComponentInflater :: componentType doesn't match with UiEvaMessage.Type"
            )
            return null
        }
        // The binding is inflated without a parent, so the returned root is not attached to any
        // container yet.
        return DespegarMessageComponentViewBinding.inflate(LayoutInflater.from(context)).let { binding ->
            loadView(component, binding.uiMessage, invoker)
            binding.root
        }
    }
}
