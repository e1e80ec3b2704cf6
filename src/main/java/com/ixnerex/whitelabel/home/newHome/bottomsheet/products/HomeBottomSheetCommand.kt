/*
 * Handles an action by opening a HomeNavigationBottomSheet for the screen named in the action's
 * link. It does this only when the link is non-null, the context is an AppCompatActivity that can
 * supply a FragmentManager, and the screen list is non-null. In every other case the action is
 * silently ignored.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

internal class HomeBottomSheetCommand(
    private val context: Context?,
    private val despegarScreenList: List<DespegarScreen>?
) : Command {
    override fun execute(action: Action) {
        inflateBottomSheet(action.link)
    }

    private fun inflateBottomSheet(viewReference: String?) {
        if (viewReference != null) {
            when (context) {
                is AppCompatActivity -> {
                    inflateBottomSheet(viewReference, context.supportFragmentManager)
                }
                else -> {}
            }
        }
    }

    private fun inflateBottomSheet(viewReference: String, fm: FragmentManager) =
        despegarScreenList?.let {
            // The link also serves as the fragment tag passed to show.
            HomeNavigationBottomSheet.newInstance(viewReference, it).show(fm, viewReference)
        }
}
