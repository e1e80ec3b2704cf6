package com.ixnerex.whitelabel.commons.ui.dialogs

import android.view.View

/**
 * Runs the given action when the positive button is clicked.
 */
internal class PositiveButtonActionListener(
        private val action: () -> Unit,
        private val btnText: String,
        private val dialog: DespegarDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only runs the action; the dialog stays open unless the action closes it.
        action.invoke()
    }
}
