/*
 * Logs a permission action with its referrer and optional string data.
 */
package com.ixnerex.webkit.config

interface WebViewPermissionTracker {
    fun logEvent(
        action: String,
        referrer: String?,
        data: Map<String, String>? = null
    )
}
