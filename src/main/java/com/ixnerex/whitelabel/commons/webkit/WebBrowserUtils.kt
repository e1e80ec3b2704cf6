/*
 * Builds the view intent used to leave the app for a browser.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object WebBrowserUtils {

    /**
     * Intent that opens the URI outside the app, in the device's browser, named by its package so
     * that the app's own link handling does not catch it again; null when the URI has no scheme to
     * browse.
     */
    fun createWebBrowserIntent(uri: Uri): Intent? {
        // A missing or blank scheme, as in a relative path, gives null, which WebKitBrowserHelper
        // reports as false.
        if (uri.scheme.isNullOrBlank()) {
            return null
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
        // When no package is resolved, the intent stays implicit and the system picks the handler.
        ExternalBrowsePackageResolver.resolveExternalPackageName(AbstractApplication.instance)?.let { intent.setPackage(it) }
        return intent
    }
}
