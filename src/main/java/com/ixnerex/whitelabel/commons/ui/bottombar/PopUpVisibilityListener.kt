/*
 * Exposes a mutable flag that AutoHideBottomBarHandler reads to suppress bottom-bar changes.
 */
package com.ixnerex.whitelabel.commons.ui.bottombar

interface PopUpVisibilityListener {
    var isPopUpBeingPresented: Boolean
}
