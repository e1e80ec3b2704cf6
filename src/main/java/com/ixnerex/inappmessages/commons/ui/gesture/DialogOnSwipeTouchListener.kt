/*
 * Turns raw touch events on a view into vertical swipe callbacks. onTouch hands each event to a
 * GestureDetector, whose listener classifies flings by vertical distance and speed. It then calls
 * onSwipeTop or onSwipeBottom, which are empty unless a subclass overrides them. Horizontal
 * movement never triggers either callback.
 */
package com.ixnerex.inappmessages.commons.ui.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

internal open class DialogOnSwipeTouchListener(context: Context) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, GestureListener())

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The detector's result is returned as whether the event was consumed.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Distance in pixels and velocity in pixels per second, and both must be strictly exceeded.
     */
    private val SWIPE_THRESHOLD = 100
    private val SWIPE_VELOCITY_THRESHOLD = 100

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true keeps the detector receiving the rest of the gesture, so onFling can
         * fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val result = false
            try {
                val diffY = e2.y - e1.y
                // For example, a 150 px drop at 400 px/s calls onSwipeBottom, while 80 px at any
                // speed returns false.
                if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // A positive diffY means the finger moved down, because screen y grows
                    // downward.
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    return true
                }
            } catch (exception: Exception) {
                // Any exception is printed and the fling is reported as not handled.
                exception.printStackTrace()
            }
            return result
        }
    }
}
