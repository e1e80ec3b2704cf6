/*
 * Handles a JavaScript event from a web page. The event's JSON parameters become a string map, the
 * page URL and a resolved tracker action are added to it, and the map goes to the mobile
 * interactions tracker under the fixed category. The exception tracker is chosen at construction,
 * while the interactions tracker is fetched on each call.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import org.json.JSONObject

class WebViewTrackJavascriptCommand(
    private val eventName: String,
    private val category: String,
    private val urlString: String?,
    private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker,
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        // Null parameters give a null map, and the method returns below without tracking; the
        // breadcrumb on the next line is still recorded.
        val detail = parameters?.toStringMap()
        exceptionTracker.trackBreadcrumb("$eventName js event received", mapOf("event" to name))
        val mobileInteractionsTracker = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker

        val msg = "TrackWebviewEvent - El evento $eventName con categoria $category"
        if(detail == null) {
            exceptionTracker.logWarningException("$msg fue enviado sin detail")
            return
        }
        var action = MobileInteractionsTracker.Action.DEFAULT
        // This key is set before tracking, so the map always has a url key and any url sent by the
        // page is overwritten.
        detail["url"] = urlString ?: "WebKit-undefined"
        detail["action"]?.let {
            action = MobileInteractionsTracker.Action.fromAlias(it, false)
                ?: MobileInteractionsTracker.Action.DEFAULT
            if (action == MobileInteractionsTracker.Action.DEFAULT) {
                exceptionTracker.trackBreadcrumb("$msg tiene un action [$it] que no pudo ser mapeado")
            }
        } ?: exceptionTracker.trackBreadcrumb("$msg no tiene un action asociado")
        mobileInteractionsTracker.track(action, category, detail)
    }
}

internal fun JSONObject.toStringMap() =
    keys().asSequence().associateWith { optString(it, "") }.toMutableMap()
