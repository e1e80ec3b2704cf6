package com.ixnerex.whitelabel.commons.ui.dialogs

import android.view.View

// Forwards positive button clicks to the fragment's onPositiveClick.
internal class PositiveClickListener(internal val owner: PositiveButtonShowListener) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing dismisses the dialog here; closing is left to onPositiveClick.
        owner.fragment.onPositiveClick()
    }
}
