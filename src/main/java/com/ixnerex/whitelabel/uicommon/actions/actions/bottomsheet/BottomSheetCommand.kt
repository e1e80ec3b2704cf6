/*
 * Opens a DespegarBottomSheet for an action, taking the action's link as the name of a screen in
 * the held list and showing the sheet through the activity's support fragment manager.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.bottomsheet

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

class BottomSheetCommand(
    private val context: Context?,
    private val despegarScreenList: List<DespegarScreen>?
) : Command {
    override fun execute(action: Action) {
        inflateBottomSheet(action.link)
    }

    private fun inflateBottomSheet(viewReference: String?) {
        // A null link, a context that is not an AppCompatActivity, or a null screen list ends the
        // call without showing anything; the link also serves as the fragment tag.
        viewReference?.let {
            (context as? AppCompatActivity)?.supportFragmentManager?.inflateBottomSheet(it)
        }
    }

    private fun FragmentManager.inflateBottomSheet(viewReference: String) = despegarScreenList?.let { despegarViewContextValue ->
        DespegarBottomSheet.newInstance(viewReference, despegarViewContextValue).show(this, viewReference)
    }
}
