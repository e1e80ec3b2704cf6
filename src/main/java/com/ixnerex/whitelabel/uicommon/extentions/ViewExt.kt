/*
 * Converts between pixels and dp using the system display density, and attaches a click listener
 * that drops repeated clicks.
 */
package com.ixnerex.whitelabel.uicommon.extentions

import android.content.res.Resources
import android.os.SystemClock
import android.view.View

/**
 * Adds 0.5 before truncating so the result rounds: 10 px at density 1.5 gives 7.
 */
inline fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Multiplies by density (dp to px) and truncates: 10 at 1.5 gives 15.
 */
inline fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
inline fun View.setSingleOnClickListener(crossinline listener: () -> Unit) {
    val delay = 1200L
    var lastClickTime = 0L

    setOnClickListener {
        if (SystemClock.elapsedRealtime() - lastClickTime < delay) {
            return@setOnClickListener
        }
        listener()
        // The timestamp is taken after listener returns, so the 1200 ms window starts when the
        // handler finishes.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
