/*
 * Contract for queueing a download from an activity with optional headers and confirmation texts,
 * returning a Long id or null; a listener receives that id with either an error status or the
 * resulting Uri.
 */
package com.ixnerex.webkit.downloamanager

import android.net.Uri
import androidx.fragment.app.FragmentActivity

interface DownloadManagerUtils {

    interface DownloadListener {
        fun onError(downloadId: Long, errorStatus: Int)
        fun onSuccess(uri: Uri, downloadId: Long)
    }

    fun enqueueDownloadRequest(
        activity: FragmentActivity,
        downloadUri: String,
        contentDisposition: String?,
        mimeType: String?,
        customHeaders: Map<String, String>? = null,
        confirmDownloadTitle: String?,
        confirmDownloadMessage: String?,
        downloadListener: DownloadListener? = null
    ): Long?
}
