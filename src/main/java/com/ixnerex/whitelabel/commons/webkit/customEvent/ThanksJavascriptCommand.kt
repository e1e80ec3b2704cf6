/*
 * On a thanks event from a page, records a breadcrumb with the event name and then calls
 * AppReviewLauncher.launch with the given context; the event's parameters are ignored.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.AppReviewLauncher
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import org.json.JSONObject

class ThanksJavascriptCommand(
        private val context: Context,
        private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        exceptionTracker.trackBreadcrumb(
                "Thanks js event received",
                mapOf(
                        "event" to name
                )
        )
        AppReviewLauncher.launch(context)
    }
}
