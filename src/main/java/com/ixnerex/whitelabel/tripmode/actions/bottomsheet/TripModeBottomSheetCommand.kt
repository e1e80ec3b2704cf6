/*
 * Opens a nested TripModeBottomSheet for an action, treating the action's link as the name of the
 * screen to show. The screen list given at construction is passed unchanged to newInstance, and
 * the link also serves as the fragment tag.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

class TripModeBottomSheetCommand(
    private val context: Context?,
    private val despegarScreenList: List<DespegarScreen>?
) : Command {

    override fun execute(action: Action) {
        inflateBottomSheet(action.link)
    }

    private fun inflateBottomSheet(viewReference: String?) {
        // A null link or a context that is not an AppCompatActivity makes the command do nothing,
        // because the support FragmentManager comes from that activity.
        if (viewReference != null && context is AppCompatActivity) {
            context.supportFragmentManager.also { fm ->
                inflateBottomSheet(viewReference, fm)
            }
        }
    }

    /**
     * A null screen list also makes this a no-op, and the sheet is not shown.
     */
    private fun inflateBottomSheet(viewReference: String, fm: FragmentManager) = despegarScreenList?.let {
        TripModeBottomSheet.newInstance(viewReference, it).show(fm, viewReference)
    }
}
