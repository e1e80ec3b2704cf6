/*
 * Loads images through Glide into image views, menu items and bitmap listeners, with one request
 * per call. Loads bound to a view first go through overrideSizeIfWrapContent, so a view sized by
 * wrap_content gets the image at its own pixel size rather than at a size measured from the view.
 * The url load can fall back to a second url after a failure and reports the outcome through a
 * callback with two flags. The ImageView extensions at the end pass a nullable url on to these
 * loads, or clear the view.
 */
package com.ixnerex.whitelabel.commons.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition

object ImageLoader {

    fun loadImage(image: Int, imageView: ImageView) {
        overrideSizeIfWrapContent(Glide.with(imageView).load(image), imageView)
            .into(imageView)
    }

    /**
     * callbackImageDownload gets two flags: whether the placeholder was tried, then whether an
     * image was shown. A successful load gives (false, true). A failure with no placeholderUrl
     * gives (false, false). The placeholder load then gives (true, true) on success or (true,
     * false) on failure.
     */
    fun loadImage(
        url: String,
        imageView: ImageView,
        placeholderUrl: String? = null,
        callbackImageDownload: ((Boolean, Boolean) -> Unit)? = null
    ) {
        overrideSizeIfWrapContent(Glide.with(imageView).load(url), imageView)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = run {
                    if (placeholderUrl != null) {
                        // Posting waits until this failure callback has returned before it starts
                        // the second load into the same view, because Glide does not allow
                        // starting a load from inside a request callback.
                        imageView.post {
                            Glide.with(imageView).load(placeholderUrl)
                                .listener(object :
                                    RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        callbackImageDownload?.invoke(true, false)
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        callbackImageDownload?.invoke(true, true)
                                        return false
                                    }
                                })
                                .into(imageView)
                        }
                    } else {
                        callbackImageDownload?.invoke(false, false)
                    }
                    // Every listener here returns false, so Glide still updates the target in its
                    // usual way, and the callback only observes the outcome.
                    false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    callbackImageDownload?.invoke(false, true)
                    return false
                }
            })
            .into(imageView)
    }

    fun loadImage(activity: AppCompatActivity, url: String, menuItem: MenuItem) {
        Glide.with(activity).asDrawable().load(url)
            .into(object : CustomTarget<Drawable>(150, 100) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    menuItem.icon = resource
                }

                // Nothing is undone on clear, so the menu item keeps the last icon it was given.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun loadBitmap(
        context: Context,
        url: String,
        listener: RequestListener<Bitmap>,
        width: Int,
        height: Int
    ) {
        // submit() binds the load to no view or target, so the listener is the only place the
        // bitmap arrives.
        Glide.with(context)
            .asBitmap()
            .override(width, height)
            .load(url)
            .listener(listener)
            .submit()
    }

    private fun overrideSizeIfWrapContent(
        builder: RequestBuilder<Drawable>,
        imageView: ImageView
    ): RequestBuilder<Drawable> {
        // Null layoutParams count as not wrap content. Either dimension is enough: a width of
        // WRAP_CONTENT with a height of 200px still loads at SIZE_ORIGINAL.
        val wrapContentImageView = imageView.layoutParams != null &&
            (imageView.layoutParams.width == LayoutParams.WRAP_CONTENT ||
                imageView.layoutParams.height == LayoutParams.WRAP_CONTENT)
        if (wrapContentImageView) {
            builder.override(SIZE_ORIGINAL)
        }
        return builder
    }

    fun preloadSvgImage(context: Context, url: String?) {
        // downloadOnly fetches the source data into Glide's cache and does not decode it into any
        // view.
        Glide.with(context)
            .load(url)
            .listener(SvgSoftwareLayerSetterTemporal())
            .downloadOnly(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
}

/**
 * A null url does nothing and leaves visibility as it was. Otherwise the view is made visible
 * before the load starts.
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
    // loadImage returns a non-null Unit when it gets a url, so the clear branch runs only when the
    // url is null.
    url?.let { loadImage(it) } ?: Glide.with(this).clear(this)
}
