package com.ixnerex.whitelabel.commons.ui.dialogs

import android.view.View

/**
 * Dismisses the dialog when the cancel button is clicked.
 */
internal class CancelButtonDismissListener(
        private val btnText: String,
        private val dialog: DespegarDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Closes the dialog without running any other action.
        dialog.dismiss()
    }
}
