/*
 * Declares the bottom-bar operations that AutoHideBottomBarHandler and SteadyBottomBarHandler
 * implement.
 */
package com.ixnerex.whitelabel.commons.ui.bottombar

interface BottomBarHandler {
    fun processBottomBarVisibility()
    fun showBottomBar()
    fun hideBottomBar()
}
