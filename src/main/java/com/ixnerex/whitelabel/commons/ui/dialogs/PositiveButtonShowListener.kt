package com.ixnerex.whitelabel.commons.ui.dialogs

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

// Replaces the positive button's default click handling once the dialog is shown.
internal class PositiveButtonShowListener(internal val fragment: BaseDialogFragment) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // Assumes the dialog is an AlertDialog; any other type throws ClassCastException.
        val dialog = di as AlertDialog
        val positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Overriding after show keeps the dialog open on click, since AlertDialog otherwise
        // dismisses automatically.
        positiveBtn.setOnClickListener(PositiveClickListener(this))
    }
}
