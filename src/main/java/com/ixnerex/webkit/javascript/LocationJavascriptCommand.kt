/*
 * Answers a script event by asking the lifecycle observer to launch a location permission request
 * with the held context, ignoring the event's name and parameters.
 */
package com.ixnerex.webkit.javascript

import android.content.Context
import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver
import org.json.JSONObject

class LocationJavascriptCommand(
    private val context: Context,
    private val locationPermissionLifecycleObserver: LocationPermissionLifecycleObserver
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        locationPermissionLifecycleObserver.launchPermissionRequest(context)
    }
}
