package com.ixnerex.whitelabel.commons.ui.dialogs

import android.view.View

/**
 * Runs the given action when the cancel button is clicked.
 */
internal class CancelButtonActionListener(
        private val action: () -> Unit,
        private val btnText: String,
        private val dialog: DespegarDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only runs the action; the dialog is not dismissed here.
        action.invoke()
    }
}
