/*
 * Asks the user to confirm a download and, on the positive button, hands the stored URL to a
 * listener. showDialog builds the fragment, keeps the listener in a field, puts the URL in the
 * argument bundle and fills any missing text from string resources before passing everything to
 * the base class's showDialog. Below Android Q (API 29), a positive click first needs the
 * write-external-storage permission. If it is missing, the permission launcher asks for it and
 * goes on to startDownloadFile only when it is granted; a denial shows a toast instead.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.R

class ConfirmDownloadDialogFragment : BaseDialogFragment() {

    /**
     * Set by showDialog before the dialog is shown; startDownloadFile calls it through a safe
     * call, so a null listener just skips the callback.
     */
    private var onStartDownloadListener: OnStartDownloadListener? = null

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the fragment is created; a grant continues to the download and a denial shows a short
     * toast.
     */
    private val requestPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            startDownloadFile()
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.wl_download_permission_denied),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        private const val DOWNLOAD_URI_ARGUMENT = "DOWNLOAD_URI_ARGUMENT"

        /**
         * Each null text falls back to a string resource; for example, a null title uses
         * wl_download_confirm_title.
         */
        fun showDialog(
            fragmentActivity: FragmentActivity,
            downloadUri: String,
            onStartDownloadListener: OnStartDownloadListener,
            title: String? = null,
            message: String? = null,
            negativeOption: String? = null,
            positiveOption: String? = null
        ) {
            val dialog = ConfirmDownloadDialogFragment()
            dialog.onStartDownloadListener = onStartDownloadListener
            val arguments = Bundle().apply {
                putString(DOWNLOAD_URI_ARGUMENT, downloadUri)
            }
            val dialogTitle = title ?: fragmentActivity.getString(R.string.wl_download_confirm_title)
            val dialogMessage = message ?: fragmentActivity.getString(R.string.wl_download_confirm_message)
            val dialogPositiveOption = positiveOption ?: fragmentActivity.getString(R.string.wl_download_confirm)
            val dialogNegativeOption = negativeOption ?: fragmentActivity.getString(R.string.wl_download_cancel)

            showDialog(fragmentActivity, dialog, "ConfirmDownloadDialogFragment", dialogTitle, dialogMessage,
                       dialogNegativeOption, dialogPositiveOption, arguments)
        }

    }

    private fun isExternalStoragePermissionGranted(context: Context): Boolean {
        val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        val status = ContextCompat.checkSelfPermission(context, permission)
        return status == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Example: on API 28 without the permission, the launcher asks for it; on API 29 or later, the
     * check is skipped and the download starts at once.
     */
    override fun onPositiveClick() {
        val permissionToCheck = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isExternalStoragePermissionGranted(requireContext())) {
                startDownloadFile()
            } else {
                requestPermission.launch(permissionToCheck)
            }
        } else {
            startDownloadFile()
        }
    }

    private fun startDownloadFile() {
        // A missing argument or bundle yields an empty string, so the listener always gets a
        // non-null URL.
        val downloadUrl = arguments?.getString(DOWNLOAD_URI_ARGUMENT) ?: ""
        onStartDownloadListener?.onStartDownload(dialog = this, downloadUrl = downloadUrl)
        // The listener runs before dismiss is called, so it receives the dialog before it closes.
        if (dismissWhenStartDownloadFile()) {
            dismiss()
        }
    }

    /**
     * Returns true, so every started download closes the dialog.
     */
    private fun dismissWhenStartDownloadFile(): Boolean {
        return true
    }

    interface OnStartDownloadListener {
        fun onStartDownload(dialog: ConfirmDownloadDialogFragment, downloadUrl: String)
    }
}
