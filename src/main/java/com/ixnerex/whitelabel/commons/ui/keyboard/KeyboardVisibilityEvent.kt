package com.ixnerex.whitelabel.commons.ui.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * This is a ratio, not pixels: 0.15 of 2000 px is 300 px.
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

/**
 * Tells whether the soft keyboard is open by comparing the visible window frame with the height of
 * the activity's root view.
 */
object KeyboardVisibilityEvent {

    /**
     * The listener is called only when the visibility changes; the returned [UnRegister] removes it.
     */
    fun registerEventListener(activity: Activity, listener: KeyboardVisibilityEventListener): UnRegister {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var wasOpened = isKeyboardVisible(activity)

            override fun onGlobalLayout() {
                val isOpen = isKeyboardVisible(activity)
                if (isOpen != wasOpened) {
                    wasOpened = isOpen
                    listener.onVisibilityChanged(isOpen)
                }
            }
        }
        getActivityRoot(activity).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return SimpleUnRegister(activity, layoutListener)
    }

    fun isKeyboardVisible(activity: Activity): Boolean {
        val activityRoot = getActivityRoot(activity)
        val visibleFrame = Rect()
        activityRoot.getWindowVisibleDisplayFrame(visibleFrame)
        val rootHeight = activityRoot.rootView.height
        // What lies below the visible frame is the keyboard (and the navigation bar).
        val hiddenHeight = rootHeight - visibleFrame.bottom
        return hiddenHeight > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO
    }

    fun getActivityRoot(activity: Activity): View = activity.findViewById(android.R.id.content)
}
