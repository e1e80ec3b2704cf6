/*
 * Logs one fixed warning per permission event; the action, referrer and data passed to logEvent
 * are not written.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.WebViewPermissionTracker
import com.ixnerex.webkit.getLogger

internal object DummyWebkitPermissionTracker : WebViewPermissionTracker {
    override fun logEvent(action: String, referrer: String?, data: Map<String, String>?) {
        getLogger(this).warn("call logEvent permission")
    }
}
