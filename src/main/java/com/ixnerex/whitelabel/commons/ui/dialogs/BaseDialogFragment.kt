/*
 * Shows a dialog configured entirely through four string arguments. showDialog writes them and
 * shows the fragment, and onCreateDialog reads them back into an AlertDialog. Subclasses change
 * what the positive button does by overriding onPositiveClick or dismissOnPositiveButtonClick.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Alert dialog with an optional title, message and two buttons, all read from the arguments.
 * The positive button does not close the dialog by itself: it calls [onPositiveClick], which
 * dismisses only when [dismissOnPositiveButtonClick] says so.
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments the dialog has no title, message or buttons.
        val arguments = arguments ?: Bundle()
        val builder = AlertDialog.Builder(requireContext())
        arguments.getString(ARGUMENT_TITLE)?.let { builder.setTitle(it) }
        arguments.getString(ARGUMENT_MESSAGE)?.let { builder.setMessage(it) }
        arguments.getString(ARGUMENT_NEGATIVE_OPTION)?.let { builder.setNegativeButton(it, null) }
        // The positive button gets no listener of its own here; the show listener below is given
        // this fragment instead.
        arguments.getString(ARGUMENT_POSITIVE_OPTION)?.let { builder.setPositiveButton(it, null) }
        val dialog = builder.create()
        // Set on every creation, so a dialog recreated from saved state gets the same positive
        // handling.
        dialog.setOnShowListener(PositiveButtonShowListener(this))
        return dialog
    }

    open fun onPositiveClick() {
        if (dismissOnPositiveButtonClick()) {
            dismiss()
        }
    }

    /**
     * False by default, so the dialog stays open after the positive button unless a subclass
     * returns true.
     */
    open fun dismissOnPositiveButtonClick(): Boolean = false

    companion object {
        /**
         * Keys shared by showDialog and onCreateDialog; the arguments survive recreation, so the
         * texts do too.
         */
        private const val ARGUMENT_TITLE = "com.ixnerex.whitelabel.dialog.argument.TITLE"
        private const val ARGUMENT_MESSAGE = "com.ixnerex.whitelabel.dialog.argument.MESSAGE"
        private const val ARGUMENT_NEGATIVE_OPTION = "com.ixnerex.whitelabel.dialog.argument.NEGATIVE_OPTION"
        private const val ARGUMENT_POSITIVE_OPTION = "com.ixnerex.whitelabel.dialog.argument.POSITIVE_OPTION"

        /**
         * The texts are added to the given arguments (or to new ones); a null text leaves that part
         * out of the dialog.
         */
        @Suppress("LongParameterList")
        fun showDialog(
            fragmentActivity: FragmentActivity,
            dialogFragment: BaseDialogFragment,
            tag: String?,
            title: String?,
            message: String?,
            negativeOption: String?,
            positiveOption: String?,
            arguments: Bundle? = null
        ) {
            // A bundle passed in is changed in place and its four keys are overwritten. Null texts
            // are stored as null, and getString returns them as null.
            dialogFragment.arguments = (arguments ?: Bundle()).apply {
                putString(ARGUMENT_TITLE, title)
                putString(ARGUMENT_MESSAGE, message)
                putString(ARGUMENT_NEGATIVE_OPTION, negativeOption)
                putString(ARGUMENT_POSITIVE_OPTION, positiveOption)
            }
            dialogFragment.show(fragmentActivity.supportFragmentManager, tag)
        }
    }
}
