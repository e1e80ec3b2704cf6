/*
 * Forwards a script event's name and parameters as received to the post-message listener held by
 * the shared WebKit configuration.
 */
package com.ixnerex.webkit.javascript

import com.ixnerex.webkit.config.WebKit
import org.json.JSONException
import org.json.JSONObject

class WebViewTriggerJavascriptCommand: JavascriptCommand {

    @Throws(JSONException::class)
    override fun execute(name: String, parameters: JSONObject?) {
        WebKit.postMessageListener.sendEvent(eventName = name, params = parameters)
    }
}
