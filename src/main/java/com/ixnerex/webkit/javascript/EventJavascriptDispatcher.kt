/*
 * Runs the command registered under a script event's name. The map starts with a trigger command
 * that forwards events to the post-message listener and a location command that requests
 * permission, and callers may add or replace entries before dispatching.
 */
package com.ixnerex.webkit.javascript

import android.content.Context
import android.util.Log
import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver
import org.json.JSONException
import org.json.JSONObject

class EventJavascriptDispatcher(
    context: Context,
    locationPermissionLifecycleObserver: LocationPermissionLifecycleObserver
) {

    private val WEBVIEW_TRIGGER = "webview.trigger"
    private val LOCATION = "location"
    private val eventJavascriptCommand: MutableMap<String, JavascriptCommand> = mutableMapOf(
        WEBVIEW_TRIGGER to WebViewTriggerJavascriptCommand(),
        LOCATION to LocationJavascriptCommand(context = context, locationPermissionLifecycleObserver = locationPermissionLifecycleObserver)
    )

    fun registerEvent(event: String, javascriptCommand: JavascriptCommand) {
        // A duplicate event name replaces the earlier command, including either built-in one.
        eventJavascriptCommand[event] = javascriptCommand
    }

    @Throws(JSONException::class)
    fun dispatcherEvent(event: String, parameters: JSONObject?) {

        Log.w("EventJavascript", "event: $event, parameters: $parameters")
        // Unregistered names are ignored silently, and any JSONException from the command reaches
        // the caller.
        eventJavascriptCommand[event]?.execute(event, parameters)
    }
}
