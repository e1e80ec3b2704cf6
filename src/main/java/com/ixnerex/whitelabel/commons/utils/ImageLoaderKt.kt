@file:JvmName("ImageLoaderKt")

package com.ixnerex.whitelabel.commons.utils

import android.view.View
import android.widget.ImageView

/**
 * A null url does nothing, leaving visibility and the current image as they are.
 */
fun ImageView.loadImage(url: String?) = url?.let {
    visibility = View.VISIBLE
    ImageLoader.loadImage(it, this)
}
