/*
 * Adapts WebKit's download call to the app's DownloadManagerHelper. It copies the request options
 * and headers into a DownloadManagerHelperRequest, then wraps the caller's listener so that start,
 * success and error each leave a breadcrumb carrying the download URL. The caller's optional
 * listener is notified after the breadcrumb, so tracking still happens when no listener is given.
 * The returned id is whatever the helper's enqueue yields.
 */
package com.ixnerex.whitelabel.config.webkit

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelper
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelperRequest

object WebKitDownloadManagerUtils : DownloadManagerUtils {

    override fun enqueueDownloadRequest(
        activity: FragmentActivity,
        downloadUri: String,
        contentDisposition: String?,
        mimeType: String?,
        customHeaders: Map<String, String>?,
        confirmDownloadTitle: String?,
        confirmDownloadMessage: String?,
        downloadListener: DownloadManagerUtils.DownloadListener?,
    ): Long? {
        val downloadManagerHelper = DownloadManagerHelper(activity)
        val downloadRequestBuilder = DownloadManagerHelperRequest(downloadUri)
        downloadRequestBuilder.setContentDisposition(contentDisposition)
            .setMimeType(mimeType)
            .setConfirmDownloadDialogTitle(confirmDownloadTitle)
            .setConfirmDownloadDialogMessage(confirmDownloadMessage)
        // A null header map adds no headers; each entry becomes one addHeader call.
        if (customHeaders != null) {
            for ((key, value) in customHeaders) {
                downloadRequestBuilder.addHeader(key, value)
            }
        }
        downloadRequestBuilder.setDownloadListener(object : DownloadManagerHelper.DownloadListener {
            override fun onError(downloadId: Long, errorStatus: Int) {
                // The status is folded into the event name, so a status of 404 is logged as
                // WEBVIEW_DOWNLOAD_ERROR_404.
                val eventName = "WEBVIEW_DOWNLOAD_ERROR_$errorStatus"
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                    eventName,
                    getNewRelicAttributesToTrack(downloadUri),
                )

                // The caller's listener hears about the error only after the breadcrumb is
                // recorded; a null listener is skipped.
                downloadListener?.onError(downloadId, errorStatus)
            }

            override fun onSuccess(uri: Uri, downloadId: Long) {
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                    "WEBVIEW_DOWNLOAD_SUCCESS",
                    getNewRelicAttributesToTrack(downloadUri),
                )

                downloadListener?.onSuccess(uri, downloadId)
            }
        })

        // The start event is only tracked and is not forwarded to the caller's listener.
        downloadRequestBuilder.setOnStartDownloadListener {
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                "WEBVIEW_DOWNLOAD_STARTING",
                getNewRelicAttributesToTrack(downloadUri),
            )
        }

        // The result may be null, since it is passed straight through from the helper.
        return downloadManagerHelper.enqueueDownloadRequest(downloadRequestBuilder)
    }

    /**
     * Gives the one-entry attribute map keyed "url" that is attached to all three download
     * breadcrumbs.
     */
    fun getNewRelicAttributesToTrack(downloadUri: String): HashMap<String, Any> {
        return hashMapOf("url" to downloadUri)
    }
}
