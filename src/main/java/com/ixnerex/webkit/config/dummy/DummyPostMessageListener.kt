/*
 * Receives post-message events and discards them, ignoring the event name and JSON params.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.PostMessageListener
import org.json.JSONObject

internal object DummyPostMessageListener : PostMessageListener {
    override fun sendEvent(eventName: String, params: JSONObject?) {
        // do nothing
    }
}
