/*
 * Page JavaScript reaches this bridge under INTERFACE_NAME; postMessage parses a JSON message and
 * hands its name and optional "parameters" object to EventJavascriptDispatcher.dispatcherEvent. A
 * message that cannot be parsed or has no usable name is logged as a warning and dropped.
 */
package com.ixnerex.webkit

import android.webkit.JavascriptInterface

import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.javascript.EventJavascriptDispatcher

import org.json.JSONException
import org.json.JSONObject

class WebKitPostMessageListenerJavaScriptInterface(private val eventJavascriptDispatcher: EventJavascriptDispatcher) {

    @JavascriptInterface
    fun postMessage(data: String) {
        try {
            val jsonObject = JSONObject(data)
            // A missing name falls back to "null", so a missing name, a JSON null and the literal
            // "null" all take the warning branch.
            val name = jsonObject.optString("name", "null")
            if (name != "null") {
                // optJSONObject gives null when "parameters" is missing or is not an object, so
                // the dispatcher can receive null.
                val parameters = jsonObject.optJSONObject("parameters")
                eventJavascriptDispatcher.dispatcherEvent(name, parameters)
            } else {
                WebKit.exceptionTracker.logWarningException("Event of WebKitPostMessageListenerJavaScriptInterface, name is null", Exception(data))
            }
        } catch (e: JSONException) {
            WebKit.exceptionTracker.logWarningException("Failed to parser web event", e)
        }
    }

    companion object {
        const val INTERFACE_NAME = "PostMessageListenerWebInterface"
    }
}
