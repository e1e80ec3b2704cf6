/*
 * Implements the web kit's browser hook: it builds a browser intent and starts it through the
 * app's navigator.
 */
package com.ixnerex.whitelabel.config.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.WebBrowserHelper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.webkit.WebBrowserUtils

/**
 * Opens links that leave the app in the device's browser, so the app's own link handling does not
 * catch them again.
 */
object WebKitBrowserHelper : WebBrowserHelper {

    override fun startWebBrowser(context: Context, uri: Uri): Boolean {
        // Returns false when no intent can be built, which means the URI has no scheme.
        val intent = WebBrowserUtils.createWebBrowserIntent(uri) ?: return false
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The returned value is whatever the navigator's safeStartActivity reports.
        return AbstractApplication.instance.applicationServices.navigator.safeStartActivity(context, intent)
    }
}
