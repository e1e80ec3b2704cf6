/*
 * Registers bottom-sheet handling under the action type "bottomsheet"; each create call builds a
 * new BottomSheetCommand that shares this factory's context and screen list.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.bottomsheet

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

class BottomSheetCommandFactory(
    private val context: Context?,
    private val despegarScreenList: List<DespegarScreen>?
) : CommandFactory {
    override val actionType: String = "bottomsheet"
    override fun create(): Command = BottomSheetCommand(context, despegarScreenList)
}
