/*
 * Finishes the activity without setting actionClick, which ActionClickListener sets before
 * finishing.
 */
package com.ixnerex.inappmessages.ui

import android.view.View

internal class CloseClickListener(private val activity: InAppMessageDialogActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }
}
