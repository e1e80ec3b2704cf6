/*
 * Receives the visible-or-hidden decision that bottom-bar handlers dispatch.
 */
package com.ixnerex.whitelabel.commons.ui.bottombar

interface BottomBarHost {
    fun updateBottomBarVisibility(visible: Boolean)
}
