/*
 * An AppCompat activity with one public flag, false in every new instance until it is set from
 * code outside this class.
 */
package com.ixnerex.inappmessages.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The dialog screen of one in-app message; its button listeners mark an action click before
 * closing it.
 */
internal class InAppMessageDialogActivity : AppCompatActivity() {
    var actionClick: Boolean = false
}
