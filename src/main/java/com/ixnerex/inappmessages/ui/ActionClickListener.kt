package com.ixnerex.inappmessages.ui

import android.view.View
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.domain.InAppMessage

// The activity keeps its message private, so the message is handed in alongside it.
internal class ActionClickListener(private val activity: InAppMessageDialogActivity,
                                   private val inAppMessage: InAppMessage) : View.OnClickListener {

    override fun onClick(view: View) {
        // Passes a possibly null actionURL through as given.
        InAppMessages.onClick(inAppMessage.tag, inAppMessage.data.button.actionURL)
        // Set before finish so the activity can tell an action from a dismiss while closing.
        activity.actionClick = true
        activity.finish()
    }
}
