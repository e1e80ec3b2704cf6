/*
 * Visibility helpers for views: show and hide switch visibility at once, then animate
 * translationY, and they act only when the visibility would change.
 */
package com.ixnerex.whitelabel.commons.utils

import android.view.View
import android.widget.TextView

fun View.show(duration: Long = 300) {
    if (this.visibility != View.VISIBLE) {
        this.clearAnimation()
        this.visible()
        // Slides back from any offset to the layout position over duration milliseconds.
        this.animate().translationY(0f).setDuration(duration)
    }
}

fun View.hide(duration: Long = 300) {
    if (this.visibility != View.GONE) {
        this.clearAnimation()
        this.gone()
        // Moves the view down by its own height, an offset that show later reverses to 0.
        this.animate().translationY(this.height.toFloat()).setDuration(duration)
    }
}

fun TextView.setTextVisible(charSequence: CharSequence) {
    this.visible()
    this.text = charSequence
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}
