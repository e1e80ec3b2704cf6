/*
 * Logs WebView permission events through PermissionTracker with the source "webview", after
 * mapping the action string to a MobileInteractionsTracker.Action.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.WebViewPermissionTracker
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object WebkitPermissionTracker : WebViewPermissionTracker {

    override fun logEvent(action: String, referrer: String?, data: Map<String, String>?) {
        // An alias that fromAlias does not recognise yields null, and that event is dropped
        // without being logged.
        MobileInteractionsTracker.Action.fromAlias(action)?.let {
            PermissionTracker.logEvent(it,"webview", referrer, data)
        }
    }
}
