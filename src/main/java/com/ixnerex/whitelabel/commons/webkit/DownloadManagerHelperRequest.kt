/*
 * Holds the settings for one download, built by chaining setters that each return the same
 * instance. DownloadManagerHelper reads these fields for the confirm dialog, the DownloadManager
 * request, the file name and the callbacks. Apart from downloadUri and customHeaders, fields
 * change only through these setters, and all but the toast flag start as null.
 */
package com.ixnerex.whitelabel.commons.webkit

class DownloadManagerHelperRequest(val downloadUri: String) {

    /**
     * Public and mutable; each entry becomes a request header, and addHeader with an existing key
     * replaces its value.
     */
    val customHeaders: HashMap<String, String?> = hashMapOf()

    var confirmDownloadDialogTitle: String? = null
        private set

    var confirmDownloadDialogMessage: String? = null
        private set

    var confirmDownloadDialogNegativeOption: String? = null
        private set

    var confirmDownloadDialogPositiveOption: String? = null
        private set

    var notificationTitle: String? = null
        private set

    var notificationDescription: String? = null
        private set

    /**
     * Receives the result for this download's id; it is wrapped so the success or error toast
     * follows the call.
     */
    var downloadListener: DownloadManagerHelper.DownloadListener? = null
        private set

    /**
     * Invoked right after the download is enqueued.
     */
    var onStartDownloadListener: (() -> Unit)? = null
        private set

    var defaultFileName: String? = null
        private set

    /**
     * Raw Content-Disposition value; a filename= part in it takes priority over defaultFileName.
     */
    var contentDisposition: String? = null
        private set

    /**
     * Sent as the request's MIME type and used to pick the extension of a generated file name.
     */
    var mimeType: String? = null
        private set

    /**
     * Defaults to true; false hides the starting toast and the success and error toasts, which
     * appear only when a download listener is set.
     */
    var enabledToastDownloadMessages = true
        private set

    fun addHeader(key: String, value: String?): DownloadManagerHelperRequest {
        customHeaders[key] = value
        return this
    }

    fun setContentDisposition(contentDisposition: String?): DownloadManagerHelperRequest {
        this.contentDisposition = contentDisposition
        return this
    }

    fun setMimeType(mimeType: String?): DownloadManagerHelperRequest {
        this.mimeType = mimeType
        return this
    }

    fun setConfirmDownloadDialogTitle(confirmDownloadDialogTitle: String?): DownloadManagerHelperRequest {
        this.confirmDownloadDialogTitle = confirmDownloadDialogTitle
        return this
    }

    fun setConfirmDownloadDialogMessage(confirmDownloadDialogMessage: String?):
            DownloadManagerHelperRequest {
        this.confirmDownloadDialogMessage = confirmDownloadDialogMessage
        return this
    }

    fun setConfirmDownloadDialogPositiveOption(confirmDownloadDialogPositiveOption: String?):
            DownloadManagerHelperRequest {
        this.confirmDownloadDialogPositiveOption = confirmDownloadDialogPositiveOption
        return this
    }

    fun setConfirmDownloadDialogNegativeOption(confirmDownloadDialogNegativeOption: String?):
            DownloadManagerHelperRequest {
        this.confirmDownloadDialogNegativeOption = confirmDownloadDialogNegativeOption
        return this
    }

    fun setDefaultFileName(defaultFileName: String?): DownloadManagerHelperRequest {
        this.defaultFileName = defaultFileName
        return this
    }

    fun setDownloadListener(downloadListener: DownloadManagerHelper.DownloadListener?):
            DownloadManagerHelperRequest {
        this.downloadListener = downloadListener
        return this
    }

    fun setOnStartDownloadListener(onStartDownloadListener: (() -> Unit)?):
            DownloadManagerHelperRequest {
        this.onStartDownloadListener = onStartDownloadListener
        return this
    }

    fun setNotificationTitle(notificationTitle: String?): DownloadManagerHelperRequest {
        this.notificationTitle = notificationTitle
        return this
    }

    fun setNotificationDescription(notificationDescription: String?): DownloadManagerHelperRequest {
        this.notificationDescription = notificationDescription
        return this
    }

    fun setEnabledToastDownloadMessages(enabled: Boolean): DownloadManagerHelperRequest {
        this.enabledToastDownloadMessages = enabled
        return this
    }

}
