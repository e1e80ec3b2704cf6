/*
 * A single shared instance whose startWebBrowser reads neither the context nor the URI, so callers
 * may pass any values.
 */
package com.ixnerex.webkit.config.dummy

import android.content.Context
import android.net.Uri
import com.ixnerex.webkit.config.WebBrowserHelper

/**
 * Opens nothing, so every request reports that no browser was started.
 */
internal object DummyWebBrowserHelper : WebBrowserHelper {

    override fun startWebBrowser(context: Context, uri: Uri): Boolean = false
}
