/*
 * Undoes what ShowModalJavascriptCommand does when the page signals that a modal has closed. It
 * clears the pop-up flag, shows the bottom bar if there is one, shows the toolbar again, and
 * records the event name as a ModalJs breadcrumb.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHandler
import com.ixnerex.whitelabel.commons.ui.bottombar.PopUpVisibilityListener
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import org.json.JSONObject

class CloseModalJavascriptCommand(
    private val bottomBarHandler: BottomBarHandler?,
    private val popUpVisibilityListener: PopUpVisibilityListener,
    private val toolbarVisibilityHandler: ToolbarVisibilityHandler,
    private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        popUpVisibilityListener.isPopUpBeingPresented = false
        // The bottom bar handler is optional; without one, only the flag and the toolbar change.
        bottomBarHandler?.showBottomBar()
        toolbarVisibilityHandler.updateToolBarVisibility(true)
        exceptionTracker.trackBreadcrumb(
            "ModalJs",
            mapOf(
                "event" to name
            )
        )
    }
}
