package com.ixnerex.whitelabel.commons.webkit

import android.content.Intent
import android.net.Uri

object WebBrowserUtils {

    /**
     * Intent that opens the URI outside the app, in a browser; null when the URI has no scheme to
     * browse.
     */
    fun createWebBrowserIntent(uri: Uri): Intent? {
        if (uri.scheme.isNullOrBlank()) {
            return null
        }
        return Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
    }
}
