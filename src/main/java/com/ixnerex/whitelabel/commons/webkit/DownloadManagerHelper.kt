/*
 * Downloads a file through the system DownloadManager after the user confirms a dialog, and
 * reports each outcome by download id. enqueueDownloadRequest shows the dialog, and its start
 * callback checks the platform version or the storage permission. enqueueDownloadRequestToDM then
 * builds the request, works out a file name, enqueues it and stores any listener under the id it
 * gets back. A lazily created receiver, tied to the activity's lifecycle, hears completion
 * broadcasts, queries the status for that id and calls the matching listener once. Toasts for
 * start, success and error appear unless the request turns them off.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.ui.dialogs.ConfirmDownloadDialogFragment
import java.util.Calendar

class DownloadManagerHelper(private val activity: FragmentActivity) {

    /**
     * Looked up from the activity on every access rather than cached.
     */
    private val downloadManager: DownloadManager
        get() = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Created on first use, which happens only when an enqueued request carries a listener;
     * creating it also registers it and attaches it to the activity lifecycle.
     */
    private val completeDownloadBroadcastReceiver: CompleteDownloadBroadcastReceiver by lazy {
        CompleteDownloadBroadcastReceiver(activity)
    }

    interface DownloadListener {
        fun onSuccess(uri: Uri, downloadId: Long)
        fun onError(downloadId: Long, errorStatus: Int)
    }

    /**
     * downloadId is assigned only inside the dialog's start callback, so the returned value is
     * null unless that callback has already run by the time showDialog returns.
     */
    fun enqueueDownloadRequest(downloadManagerHelperRequest: DownloadManagerHelperRequest): Long? {
        var downloadId: Long? = null
        ConfirmDownloadDialogFragment.showDialog(activity,
                downloadManagerHelperRequest.downloadUri,
                onStartDownloadListener = object : ConfirmDownloadDialogFragment.OnStartDownloadListener {
                    override fun onStartDownload(dialog: ConfirmDownloadDialogFragment, downloadUrl: String) {
                        // On Android 10 (Q) and later it enqueues directly; below that it enqueues
                        // only if WRITE_EXTERNAL_STORAGE is already granted, and otherwise nothing
                        // is enqueued and no permission is requested.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            downloadId = enqueueDownloadRequestToDM(downloadManagerHelperRequest)
                        } else {
                            if (ContextCompat.checkSelfPermission(activity,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                    PackageManager.PERMISSION_GRANTED) {
                                downloadId = enqueueDownloadRequestToDM(downloadManagerHelperRequest)
                            }
                        }
                    }
                },
                title = downloadManagerHelperRequest.confirmDownloadDialogTitle,
                message = downloadManagerHelperRequest.confirmDownloadDialogMessage,
                negativeOption = downloadManagerHelperRequest.confirmDownloadDialogNegativeOption,
                positiveOption = downloadManagerHelperRequest.confirmDownloadDialogPositiveOption)
        return downloadId
    }

    private fun enqueueDownloadRequestToDM(downloadManagerHelperRequest: DownloadManagerHelperRequest): Long {
        val downloadUri = Uri.parse(downloadManagerHelperRequest.downloadUri)
        val fileName = getFileName(downloadManagerHelperRequest.contentDisposition,
                downloadManagerHelperRequest.mimeType,
                downloadManagerHelperRequest.defaultFileName)

        // Saves into the public Downloads directory under the chosen name, with a notification
        // shown while running and after completion.
        val request = DownloadManager.Request(downloadUri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadManagerHelperRequest.notificationTitle?.let { request.setTitle(it) }
        downloadManagerHelperRequest.notificationDescription?.let { request.setDescription(it) }
        downloadManagerHelperRequest.mimeType?.let { request.setMimeType(it) }
        addHeaders(request, downloadManagerHelperRequest.customHeaders)

        val id = downloadManager.enqueue(request)
        //this listener works together with the CompleteDownloadBroadcastReceiver, so the user can add listeners for a
        //specific requests when he triggers the download.
        downloadManagerHelperRequest.downloadListener?.let {
            // Registered after enqueue because the id exists only then; the wrapper calls the
            // caller's listener first, then shows the toast.
            completeDownloadBroadcastReceiver.addPendingDownloadListener(id, object : DownloadListener {
                override fun onSuccess(uri: Uri, downloadId: Long) {
                    it.onSuccess(uri, downloadId)
                    if (downloadManagerHelperRequest.enabledToastDownloadMessages) {
                        showToast(R.string.wl_download_success)
                    }
                }

                override fun onError(downloadId: Long, errorStatus: Int) {
                    it.onError(downloadId, errorStatus)
                    if (downloadManagerHelperRequest.enabledToastDownloadMessages) {
                        showToast(R.string.wl_download_error)
                    }
                }
            })
        }
        // Runs after enqueue and listener registration, before the starting toast.
        downloadManagerHelperRequest.onStartDownloadListener?.invoke()

        if (downloadManagerHelperRequest.enabledToastDownloadMessages) {
            showToast(R.string.wl_download_starting)
        }
        return id
    }

    /**
     * Takes a string resource id, not text, and shows it as a short toast on the activity.
     */
    internal fun showToast(text: Int) {
        Toast.makeText(activity, activity.getString(text), Toast.LENGTH_SHORT).show()
    }

    /**
     * A null map adds nothing; each entry becomes one header, in the map's iteration order.
     */
    private fun addHeaders(request: DownloadManager.Request, headers: Map<String, String?>?) {
        headers?.let {
            for ((key, value) in it) {
                request.addRequestHeader(key, value)
            }
        }
    }

    /**
     * Chooses the first of: the filename from Content-Disposition, a non-blank defaultFileName, or
     * a generated name. Example: attachment; filename="report.pdf" splits into "attachment; " and
     * "report.pdf" with its quotes, and the quoted branch drops the opening quote and cuts at the
     * next one, giving report.pdf.
     */
    private fun getFileName(contentDisposition: String?, mimeType: String?,
                            defaultFileName: String?): String {
        val splitContentDisposition = contentDisposition?.takeIf { cd -> !cd.isBlank() }
                ?.split("filename=")?.toTypedArray()
        // Only the text after the first filename= is used. Unquoted example: attachment;
        // filename=a.txt; size=3 gives a.txt. If toBaseName rejects the value, this is null and
        // the fallbacks apply.
        val fileNameFromContentDisposition = splitContentDisposition?.takeIf { it.size > 1 }
                ?.let {
                    //Take what follows "filename=" up to the closing quote, or the next ';' if unquoted, without the quotes ("")
                    toBaseName(it[1]
                            .let { value -> if (value.startsWith('"')) value.drop(1).substringBefore('"') else value.substringBefore(';') }
                            .replace("\"", "")
                            .trim())
                }
        return when {
            fileNameFromContentDisposition != null -> fileNameFromContentDisposition
            defaultFileName.isNullOrBlank() -> generateDefaultFileName(mimeType)
            else -> defaultFileName
        }
    }

    /**
     * Keeps only what follows the last forward slash or backslash, so ../x/report.pdf becomes
     * report.pdf; returns null for an empty result, "." or "..".
     */
    private fun toBaseName(fileName: String): String? {
        val baseName = fileName.substringAfterLast('/').substringAfterLast('\\').trim()
        return baseName.takeIf { it.isNotEmpty() && it != "." && it != ".." }
    }

    /**
     * Builds File- plus the current epoch milliseconds, adding the extension that MimeTypeMap
     * gives for the MIME type when there is one, e.g. application/pdf gives File-<millis>.pdf.
     */
    private fun generateDefaultFileName(mimeType: String?): String {
        val extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return extensionFromMimeType?.let { "File-" + Calendar.getInstance().timeInMillis + "." + extensionFromMimeType}
                ?: "File-" + Calendar.getInstance().timeInMillis
    }

    /**
     * Routes DownloadManager completion broadcasts to listeners keyed by download id; broadcasts
     * for ids with no listener are ignored.
     */
    private class CompleteDownloadBroadcastReceiver(activity: FragmentActivity) : BroadcastReceiver() {

        private val broadcastReceiverRegisterHandler: BroadcastReceiverRegisterHandler = BroadcastReceiverRegisterHandler(activity, this)
        private val pendingDownloadListeners: MutableMap<Long, DownloadListener>

        /**
         * Queries through the application instance rather than the activity.
         */
        private val downloadManager: DownloadManager
            get() = AbstractApplication.instance.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        init {
            // The handler registers the BroadcastReceiver right away and again on ON_START,
            // and unregisters it when the Activity stops.
            activity.lifecycle.addObserver(broadcastReceiverRegisterHandler)
            pendingDownloadListeners = mutableMapOf()
        }

        fun addPendingDownloadListener(id: Long, downloadListener: DownloadListener) {
            pendingDownloadListeners[id] = downloadListener
        }

        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to -1 when the broadcast has no id extra.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            pendingDownloadListeners[downloadId]?.let { downloadListener ->

                val downloadManagerCursor = downloadManager.query(
                        DownloadManager.Query().apply {
                            setFilterById(downloadId)
                        }
                )
                // The listener is called and removed only when the row for the id exists; with an
                // empty cursor it stays in the map and nothing is called.
                if (downloadManagerCursor.moveToFirst()) {
                    val statusColumnIndex = downloadManagerCursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val downloadStatus = downloadManagerCursor.getInt(statusColumnIndex)
                    // Any status other than successful is passed to onError as the raw
                    // DownloadManager status value.
                    if (DownloadManager.STATUS_SUCCESSFUL == downloadStatus) {
                        val uriForDownloadedFile = downloadManager.getUriForDownloadedFile(downloadId)
                        downloadListener.onSuccess(uriForDownloadedFile, downloadId)
                    } else {
                        downloadListener.onError(downloadId, downloadStatus)
                    }
                    pendingDownloadListeners.remove(downloadId)
                }
                // Closed whether or not a row was found.
                downloadManagerCursor.close()
            }
        }

        /**
         * Registers on construction, unregisters on ON_STOP and registers again on ON_START, with
         * the flag preventing a double register or unregister. Broadcasts that arrive while
         * stopped are not received, so their listeners stay pending.
         */
        private class BroadcastReceiverRegisterHandler(val actualContext: Context,
                                                       val broadcastReceiver: BroadcastReceiver)
            : LifecycleObserver {

            private var broadcastIsRegistered = true

            init {
                broadcastIsRegistered = true
                registerReceiver()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopUnregisterReceiver() {
                if (broadcastIsRegistered) {
                    actualContext.unregisterReceiver(broadcastReceiver)
                    broadcastIsRegistered = false
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartRegisterReceiver() {
                if (!broadcastIsRegistered) {
                    registerReceiver()
                }
            }

            private fun registerReceiver() {
                val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                actualContext.registerReceiver(broadcastReceiver, filter)
                broadcastIsRegistered = true
            }
        }
    }
}
