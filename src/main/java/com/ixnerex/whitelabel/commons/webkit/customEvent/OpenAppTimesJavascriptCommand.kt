/*
 * Answers a page's request for app timing with an apptimes.complete event. Its detail holds data,
 * a JSON object with uow and, when known, pageViewId, and times, the accumulated duration from
 * AppTimeTracker. All of this runs on the main looper, because it reads the WebView.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.newrelic.com.google.gson.JsonObject
import org.json.JSONObject

class OpenAppTimesJavascriptCommand(
    private val webview: WebView,
    private val pageViewId: String?,
    private val installationContext: InstallationContext = InstallationContext
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        Handler(Looper.getMainLooper()).post {
            val data = additionalData().toString()
            val times = AppTimeTracker.getAccumulatedDurationMilliseconds(webview.canGoBack())
            // Keys are quoted here; data is the JSON text of additionalData and times is inserted
            // as-is, and sendJSResponse wraps both in the event's detail object.
            val detail = """
                        "data": $data,
                        "times": $times
                     """
            sendJSResponse("apptimes.complete", detail, webview)
        }
    }

    private fun additionalData(): JsonObject {
        val additionalData = JsonObject().apply {
            addProperty(
                "uow",
                installationContext.uow
            )
        }
        // pageViewId is left out of the object, not set to null, when it is absent.
        if (pageViewId != null) {
            additionalData.addProperty("pageViewId", pageViewId)
        }
        return additionalData
    }
}
