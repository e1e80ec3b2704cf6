/*
 * Builds the RemoteViews for a small widget from the "small" entry that findWidget returns. It
 * chooses an image-only or text layout by title and subtitle, fills in texts and an optional
 * button, and wires one click intent from primaryCta. Then, when imageList has a first URL, it
 * passes that URL to ImageLoader with an error drawable.
 */
package com.ixnerex.whitelabel.widget

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.ixnerex.whitelabel.widget.pendingIntentResolver.PendingIntentHelper
import com.ixnerex.whitelabel.widget.utils.ImageLoader

object WidgetSmallRemoteViewsProvider : RemoteViewsProvider() {

    override val sharedKey: String = "small"
    /**
     * A public field on the singleton: it holds the last image URL used by any small widget id.
     */
    var smallBackground: String? = null

    override fun createRemoteViews(context: Context, appWidgetId: Int): RemoteViews {

        val smallWidget = findWidget(context)
        // Null when the entry, its imageList or the list's first element is missing, which skips
        // the image step below.
        val imageUrl = smallWidget?.imageList?.firstOrNull()
        val layoutResource: Int

        // Apply everything except the background image
        val pendingIntent = smallWidget?.primaryCta?.let { PendingIntentHelper.createPendingIntent(context, it) }

        // Both title and subtitle null or empty, including a null entry, gives the image-only
        // layout; title "Hi" with a null subtitle gives the text layout.
        val remoteViews = if (smallWidget?.title.isNullOrEmpty() && smallWidget?.subtitle.isNullOrEmpty()) {
                layoutResource = R.layout.widget_layout_small_only_image
                RemoteViews(context.packageName, layoutResource).also {
                    pendingIntent?.let { pendingIntentNotNull ->
                        it.setOnClickPendingIntent(R.id.small_widget_background, pendingIntentNotNull)
                    }
                }
            } else {
                layoutResource = R.layout.widget_layout_small
                RemoteViews(context.packageName, layoutResource).also {
                    // The button appears only when buttonText is non-null; an empty string still
                    // shows it, with blank text.
                    smallWidget?.buttonText?.let { buttonText ->
                        it.setTextViewText(R.id.small_widget_button_1_text, buttonText)
                        it.setViewVisibility(R.id.small_widget_button_1, View.VISIBLE)
                    }

                    pendingIntent?.let { pendingIntentNotNull ->
                        it.setOnClickPendingIntent(R.id.small_widget_button_1, pendingIntentNotNull)
                        it.setOnClickPendingIntent(R.id.small_widget_background, pendingIntentNotNull)
                    }

                    it.setTextViewText(R.id.small_widget_subtitle, smallWidget?.subtitle)
                    it.setTextViewText(R.id.small_widget_title, smallWidget?.title)
                    // A non-null test, so empty strings still turn on the alpha overlay.
                    if (smallWidget?.subtitle != null || smallWidget?.title != null || smallWidget?.buttonText != null) {
                        it.setViewVisibility(R.id.small_widget_alpha, View.VISIBLE)
                    }
                }
            }

        // Apply background image
        imageUrl?.let { currentImageUrl ->
            smallBackground = currentImageUrl
            ImageLoader.loadImages(
                context,
                R.id.small_widget_background,
                remoteViews,
                appWidgetId,
                currentImageUrl,
                R.drawable.widget_small_error_image
            )
            // Sets the click intent on the background again once the views are passed to
            // ImageLoader.
            pendingIntent?.let { pendingIntentNotNull ->
                remoteViews.setOnClickPendingIntent(R.id.small_widget_background, pendingIntentNotNull)
            }
        }
        // Without an image URL, the views are returned with only the layout, texts and click
        // intents applied.
        return remoteViews
    }
}
