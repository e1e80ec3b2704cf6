/*
 * For TOP or BOTTOM gravity only, makes the dialog window non-modal and non-focusable without
 * dimming, so the screen behind stays usable. It also attaches a swipe listener that calls
 * onCloseEvent when the view is swiped toward the edge the dialog is anchored to. Any other
 * gravity leaves the dialog and the view untouched.
 */
package com.ixnerex.inappmessages.commons.ui.gesture

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager

internal object DialogGesture {
    fun allowGesture(
        dialog: Dialog,
        view: View,
        gravity: Int,
        onCloseEvent: () -> Unit
    ) {
        if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
            // Deferred with view.post so the window flags are applied on the view's thread after
            // pending work, then the view is invalidated to redraw.
            view.post {
                // Let touches outside the dialog reach the screen behind it, without dimming
                dialog.window?.let { window ->
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }
                view.invalidate()
            }
            // This replaces any touch listener already set on the view.
            view.setOnTouchListener(object : DialogOnSwipeTouchListener(view.context) {
                override fun onSwipeTop() {
                    // A swipe up closes only a top-anchored dialog, so swiping down on it does
                    // nothing but call the base no-op.
                    if (gravity == Gravity.TOP)
                        onCloseEvent.invoke()
                    super.onSwipeTop()
                }

                override fun onSwipeBottom() {
                    if (gravity == Gravity.BOTTOM)
                        onCloseEvent.invoke()
                    super.onSwipeBottom()
                }
            })
        }
    }
}
