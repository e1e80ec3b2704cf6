/*
 * Produces a HomeBottomSheetCommand for actions of type "bottomsheet" and passes the same context
 * and screen list to every command it creates.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

internal class HomeBottomSheetCommandFactory(
    private val context: Context?,
    private val despegarScreenList: List<DespegarScreen>?
) : CommandFactory {
    override val actionType: String = "bottomsheet"

    /**
     * Each call builds a new command instance.
     */
    override fun create(): Command {
        return HomeBottomSheetCommand(context, despegarScreenList)
    }
}
