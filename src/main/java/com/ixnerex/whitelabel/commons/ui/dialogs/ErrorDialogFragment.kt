/*
 * Shows an error dialog with optional texts through the base class. A positive click runs the base
 * handling first and then finishes the hosting activity.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import androidx.fragment.app.FragmentActivity

class ErrorDialogFragment : BaseDialogFragment() {

    companion object {
        fun showDialog(fragmentActivity: FragmentActivity,
                       title: String? = null, message: String? = null, negativeOption: String? = null,
                       positiveOption: String? = null) {
            showDialog(fragmentActivity, ErrorDialogFragment(), title, title, message, negativeOption, positiveOption)
        }
    }

    override fun onPositiveClick() {
        super.onPositiveClick()
        // When the fragment has no activity, nothing is finished.
        activity?.finish()
    }

}
