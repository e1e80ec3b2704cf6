/*
 * Runs a linear integer property animation on a view and calls a callback when it ends. The
 * animator is built, configured and started in one call and is never returned, so callers cannot
 * cancel it.
 */
package com.ixnerex.inappmessages.commons.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

internal object AnimationUtils {

    fun animate(
        view: View,
        completionHandler: () -> Unit,
        propertyName: String,
        seconds: Int,
        vararg values: Int
    ) {
        ObjectAnimator.ofInt(view, propertyName, *values).apply {
            // Seconds are converted to milliseconds, so 3 gives 3000.
            duration = (seconds * 1000).toLong()
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    completionHandler()
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }.start()
    }
}
