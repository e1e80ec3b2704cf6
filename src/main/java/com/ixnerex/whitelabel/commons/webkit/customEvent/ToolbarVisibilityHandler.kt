/*
 * Lets the modal commands show (true) or hide (false) the toolbar.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

interface ToolbarVisibilityHandler {
    fun updateToolBarVisibility(visible: Boolean)
}
