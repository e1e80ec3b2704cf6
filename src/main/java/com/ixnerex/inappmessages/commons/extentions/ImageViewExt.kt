/*
 * Loads an image URL into the view itself through Glide, with the request scoped to that view.
 */
package com.ixnerex.inappmessages.commons.extentions

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

internal fun AppCompatImageView.loadImage(url: String) {
    Glide
        .with(this)
        .load(url)
        .into(this)
}
