/*
 * Forwards named events with JSON parameters; implementations may throw JSONException.
 */
package com.ixnerex.webkit.config

import org.json.JSONException
import org.json.JSONObject

interface PostMessageListener {
    @Throws(JSONException::class) fun sendEvent(eventName: String, params: JSONObject?)
}
