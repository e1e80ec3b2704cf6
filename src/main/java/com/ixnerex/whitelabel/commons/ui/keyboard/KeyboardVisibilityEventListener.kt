/*
 * A fun interface, so a lambda can serve; true means opened.
 */
package com.ixnerex.whitelabel.commons.ui.keyboard

fun interface KeyboardVisibilityEventListener {
    fun onVisibilityChanged(isOpen: Boolean)
}
