/*
 * Copies text from an action to the system clipboard and then shows a toast. When the action's
 * link equals the placeholder, the application's upaId is copied instead of the link. Otherwise
 * the link itself is copied. A null context makes execute do nothing, so there is no copy and no
 * toast.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

class ClipboardCommand(private val context: Context?) : Command {

    override fun execute(action: Action) {
        context?.let {
            if (action.link == UPA_PLACEHOLDER) {
                copy(AbstractApplication.instance.applicationServices.upaId)
            } else {
                copyLink(action.link)
            }

            // The toast is shown after either branch.
            Toast.makeText(it, context.getString(R.string.toast_upa_copied), Toast.LENGTH_LONG).show()
        }
    }

    private fun copyLink(link: String?) {
        link?.let ( ::copy )
    }

    /**
     * Does nothing if the context is null or the clipboard service is not a ClipboardManager.
     * Otherwise the text replaces the current primary clip under the label "data".
     */
    private fun copy(text: String) {
        (context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
            it.setPrimaryClip(ClipData.newPlainText(DATA_LABEL, text))
        }
    }

    companion object {
        private const val DATA_LABEL: String = "data"
        private const val UPA_ID_LABEL: String = "upaId"
        private const val UPA_PLACEHOLDER: String = "upaId"
    }
}
