/*
 * Contract the dispatcher invokes with an event's name and optional JSON parameters.
 */
package com.ixnerex.webkit.javascript

import org.json.JSONException
import org.json.JSONObject

fun interface JavascriptCommand {
    @Throws(JSONException::class)
    fun execute(name: String, parameters: JSONObject?)
}
