/*
 * Launches a web browser for a URI from a given context and returns a Boolean outcome.
 */
package com.ixnerex.webkit.config

import android.content.Context
import android.net.Uri

interface WebBrowserHelper {
    fun startWebBrowser(context: Context, uri: Uri): Boolean
}
