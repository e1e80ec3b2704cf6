/*
 * Builds the RemoteViews for a medium widget from the "medium" entry that findWidget returns,
 * taken from saved data or else the default widget. The layout depends on whether a title or
 * subtitle is present. Texts, an optional button and one click intent built from primaryCta are
 * applied first. Then the first image in imageList is passed to ImageLoader with an error
 * drawable.
 */
package com.ixnerex.whitelabel.widget

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.ixnerex.whitelabel.widget.pendingIntentResolver.PendingIntentHelper
import com.ixnerex.whitelabel.widget.utils.ImageLoader

object WidgetMediumRemoteViewsProvider : RemoteViewsProvider() {

    override val sharedKey = "medium"
    /**
     * Lives on the singleton, so it keeps the last image URL across all widget ids and calls.
     */
    private var backgroundImage: String? = null

    override fun createRemoteViews(context: Context, appWidgetId: Int): RemoteViews {
        val mediumWidgetDto = findWidget(context)
        val layoutResource: Int

        // Apply everything except the background image
        val pendingIntent = mediumWidgetDto?.primaryCta?.let { PendingIntentHelper.createPendingIntent(context, it) }

        // Picks the image-only layout when both title and subtitle are null or empty, which also
        // covers a null entry; for example, title "" with subtitle "Sale" takes the text layout.
        val remoteViews =
            if (mediumWidgetDto?.title.isNullOrEmpty() && mediumWidgetDto?.subtitle.isNullOrEmpty()) {
                layoutResource = R.layout.widget_layout_medium_only_image
                RemoteViews(context.packageName, layoutResource).also {
                    pendingIntent?.let { pendingIntentNotNull ->
                        it.setOnClickPendingIntent(R.id.medium_widget_background, pendingIntentNotNull)
                    }
                }
            } else {
                layoutResource = R.layout.widget_layout_medium
                RemoteViews(context.packageName, layoutResource).also {
                    // The button keeps its layout's default visibility unless buttonText is
                    // non-null.
                    mediumWidgetDto?.buttonText?.let { buttonText ->
                        it.setTextViewText(R.id.medium_widget_button_1_text, buttonText)
                        it.setViewVisibility(R.id.medium_widget_button_1, View.VISIBLE)
                    }

                    pendingIntent?.let { pendingIntentNotNull ->
                        it.setOnClickPendingIntent(R.id.medium_widget_button_1, pendingIntentNotNull)
                        it.setOnClickPendingIntent(R.id.medium_widget_background, pendingIntentNotNull)
                    }

                    it.setTextViewText(R.id.medium_widget_subtitle, mediumWidgetDto?.subtitle)
                    it.setTextViewText(R.id.medium_widget_title, mediumWidgetDto?.title)
                    // Checks for non-null, not non-empty, so an empty title still shows the alpha
                    // overlay.
                    if (mediumWidgetDto?.subtitle != null || mediumWidgetDto?.title != null || mediumWidgetDto?.buttonText != null) {
                        it.setViewVisibility(R.id.medium_widget_alpha, View.VISIBLE)
                    }
                }
            }

        // Apply background image
        mediumWidgetDto?.imageList?.firstOrNull()?.let { currentBackgroundImage ->
            backgroundImage = currentBackgroundImage
            ImageLoader.loadImages(
                context,
                R.id.medium_widget_background,
                remoteViews,
                appWidgetId,
                currentBackgroundImage,
                R.drawable.widget_medium_error_image
            )
            // Sets the click intent on the background again after the views are passed to
            // ImageLoader.
            pendingIntent?.let { pendingIntentNotNull ->
                remoteViews.setOnClickPendingIntent(R.id.medium_widget_background, pendingIntentNotNull)
            }
        }

        // No background image is applied when imageList is null or empty.
        return remoteViews
    }
}
