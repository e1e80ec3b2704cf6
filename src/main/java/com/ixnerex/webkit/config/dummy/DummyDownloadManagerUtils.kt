/*
 * Implements DownloadManagerUtils without downloading anything, ignoring the activity, URI,
 * headers, confirmation texts and listener passed to enqueueDownloadRequest.
 */
package com.ixnerex.webkit.config.dummy

import androidx.fragment.app.FragmentActivity
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils

internal object DummyDownloadManagerUtils: DownloadManagerUtils {
    override fun enqueueDownloadRequest(
        activity: FragmentActivity,
        downloadUri: String,
        contentDisposition: String?,
        mimeType: String?,
        customHeaders: Map<String, String>?,
        confirmDownloadTitle: String?,
        confirmDownloadMessage: String?,
        downloadListener: DownloadManagerUtils.DownloadListener?
    ): Long? {
        // Returns null instead of a request id; the listener is not called.
        return null
    }
}
