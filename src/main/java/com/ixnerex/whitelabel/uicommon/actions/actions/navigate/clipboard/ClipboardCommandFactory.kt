/*
 * Registers under the action type "clipboard". Each create call returns a new ClipboardCommand,
 * and all of them share the nullable context given at construction.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class ClipboardCommandFactory(private val context: Context?) : CommandFactory {

    override val actionType: String = "clipboard"

    override fun create(): Command {
        return ClipboardCommand(context)
    }
}
