/*
 * Shows one alert dialog with a message, an optional Retry button and an Accept button; cancelling
 * the dialog finishes the host activity. The companion functions take the fragment manager from a
 * WebView's context when that context is a FragmentActivity. They do nothing once the manager's
 * state is saved, and they use a fixed tag, so calling show while the dialog is present adds no
 * second copy. remove looks the dialog up by that same tag and drops it at once.
 */
package com.ixnerex.webkit

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.webkit.WebView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class PageLoadErrorDialogFragment : DialogFragment() {

    /**
     * Held only on the instance, not in arguments, so a dialog that the framework recreates has no
     * Retry button.
     */
    private var onRetryClickListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(arguments?.getString(MESSAGE_KEY))
            .apply {
                onRetryClickListener?.let {
                    setPositiveButton(R.string.wktRetry) { _, _ -> it() }
                }
                setNegativeButton(R.string.wktAccept) { dialog, _ -> dialog.cancel() }
            }
        return builder.create()
    }

    /**
     * Accept, the back key or a tap outside all cancel the dialog, and each one closes the whole
     * activity, not only the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.finish()
    }

    companion object {
        private const val MESSAGE_KEY = "message"

        private val DIALOG_TAG = PageLoadErrorDialogFragment::class.java.name

        /**
         * Skips when the context is not a FragmentActivity or its state is saved, since a fragment
         * transaction after state saving throws.
         */
        fun show(webView: WebView, @StringRes messageResId: Int, onRetryClickListener: (() -> Unit)? = null) {
            (webView.context as? FragmentActivity)?.also { activity ->
                if (!activity.supportFragmentManager.isStateSaved) {
                    show(activity.supportFragmentManager, activity.getString(messageResId), onRetryClickListener)
                }
            }
        }

        fun show(fragmentManager: FragmentManager, message: String, onRetryClickListener: (() -> Unit)? = null) {
            // The tag lookup keeps a second dialog from stacking on a visible one.
            if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
                if (!fragmentManager.isStateSaved) {
                    PageLoadErrorDialogFragment().apply {
                        arguments = Bundle().apply { putString(MESSAGE_KEY, message) }
                        this.onRetryClickListener = onRetryClickListener
                        // showNow commits at once, so a findFragmentByTag right after this already
                        // finds the dialog.
                        showNow(fragmentManager, DIALOG_TAG)
                    }
                }
            }
        }

        fun remove(webView: WebView) {
            (webView.context as? FragmentActivity)?.also { activity ->
                remove(activity.supportFragmentManager)
            }
        }

        fun remove(fragmentManager: FragmentManager) {
            val fragment = fragmentManager.findFragmentByTag(DIALOG_TAG)
            if (fragment != null && !fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().apply {
                    remove(fragment)
                    // commitNow removes the dialog at once instead of on a later pass.
                    commitNow()
                }
            }
        }
    }
}
