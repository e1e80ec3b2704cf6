/*
 * Loads images with Glide for home-screen widgets. loadImages decodes a URL into a 256 dp square
 * bitmap with rounded corners. It then hands the bitmap to an AppWidgetTarget, which places it in
 * the given RemoteViews view and refreshes that widget. preloadImage only fetches the same-sized
 * image into Glide's disk cache ahead of time.
 */
package com.ixnerex.whitelabel.widget.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.bumptech.glide.request.transition.Transition

object ImageLoader {

    fun loadImages(
        context: Context,
        viewID: Int,
        remoteViews: RemoteViews,
        appWidgetId: Int,
        url: String,
        errorDrawable: Int
    ) {
        val applicationContext = context.applicationContext
        val awt = object : AppWidgetTarget(
            applicationContext,
            viewID,
            remoteViews,
            appWidgetId
        ) {
            override fun onResourceReady(
                resource: Bitmap,
                glideAnimation: Transition<in Bitmap>?
            ) {
                super.onResourceReady(resource, glideAnimation)
            }
        }

        // Converts 256 dp to pixels. At density 2.0 this gives 512, so the bitmap is 512 by 512.
        val width = (256 * context.resources.displayMetrics.density).toInt()
        val height = width

        // The application context keeps the request independent of any activity lifecycle. The
        // error drawable is shown when the URL fails to load.
        Glide.with(context.applicationContext)
            .asBitmap()
            .override(width, height)
            .error(errorDrawable)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .load(url)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
            .into(awt)
    }

    fun preloadImage(context: Context, url: String) {
        val width = (256 * context.resources.displayMetrics.density).toInt()
        val height = width

        // downloadOnly starts the fetch and returns without waiting for it to finish.
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .downloadOnly(width, height)
    }
}
