/*
 * Removes a keyboard layout listener from the activity's content view on request. The activity and
 * listener are held only weakly, so this handle keeps neither alive.
 */
package com.ixnerex.whitelabel.commons.ui.keyboard

import android.app.Activity
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

class SimpleUnRegister(activity: Activity,
                       globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) : UnRegister {

    private val activityWeakReference: WeakReference<Activity> = WeakReference(activity)
    private val onGlobalLayoutListenerWeakReference: WeakReference<ViewTreeObserver.OnGlobalLayoutListener> =
            WeakReference(globalLayoutListener)

    override fun unregister() {
        val activity = activityWeakReference.get()
        val listener = onGlobalLayoutListenerWeakReference.get()
        // If either one was already collected, removal is skipped; both references are then
        // cleared, so a second call does nothing.
        if (activity != null && listener != null) {
            KeyboardVisibilityEvent.getActivityRoot(activity).viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        activityWeakReference.clear()
        onGlobalLayoutListenerWeakReference.clear()
    }

}
