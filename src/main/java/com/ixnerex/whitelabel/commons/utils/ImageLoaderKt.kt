@file:JvmName("ImageLoaderKt")

package com.ixnerex.whitelabel.commons.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A null url does nothing, leaving visibility and the current image as they are.
 */
fun ImageView.loadImage(url: String?) = url?.let {
    visibility = View.VISIBLE
    ImageLoader.loadImage(it, this)
}

/**
 * Like loadImage, but a null url clears the view's image and any load still running for it, so a
 * reused view keeps no earlier image.
 */
fun ImageView.loadImageOrClear(url: String?) {
    url?.let { loadImage(it) } ?: Glide.with(this).clear(this)
}
