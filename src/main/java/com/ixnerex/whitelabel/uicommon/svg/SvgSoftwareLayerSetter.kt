/*
 * Glide request listener for PictureDrawable loads, meant for ImageView targets. A ready picture
 * switches the view to a software layer, and a failed load sets the layer type back to none. Both
 * callbacks return false, so Glide still places the resource or error drawable on the view itself.
 */
package com.ixnerex.whitelabel.uicommon.svg

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {

    override fun onResourceReady(
            resource: PictureDrawable,
            model: Any,
            target: Target<PictureDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
    ): Boolean {
        // The cast is unchecked, so this listener only works with ImageView-backed targets.
        val view: ImageView = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }

    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<PictureDrawable>,
            isFirstResource: Boolean
    ): Boolean {
        val view: ImageView = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }
}
