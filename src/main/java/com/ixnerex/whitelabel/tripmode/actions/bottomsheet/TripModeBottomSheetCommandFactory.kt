/*
 * Registers under the action type bottomsheet; every create call builds a new
 * TripModeBottomSheetCommand with the same context and screen list, and either of them may be
 * null.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

/**
 * Routes "bottomsheet" actions of the trip mode screens to a [TripModeBottomSheetCommand] that opens
 * the referenced screen of [despegarScreenList].
 */
class TripModeBottomSheetCommandFactory(
    private val context: Context?,
    private val despegarScreenList: List<DespegarScreen>?
) : CommandFactory {

    override val actionType: String = "bottomsheet"

    override fun create(): Command = TripModeBottomSheetCommand(context, despegarScreenList)
}
