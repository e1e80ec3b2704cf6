package com.ixnerex.whitelabel.widget

import android.content.Context
import android.widget.RemoteViews
import com.ixnerex.whitelabel.widget.model.DefaultWidgetDto
import com.ixnerex.whitelabel.widget.model.WidgetContent
import com.ixnerex.whitelabel.widget.storage.WidgetSharedData

abstract class RemoteViewsProvider {

    abstract val sharedKey: String

    abstract fun createRemoteViews(context: Context, appWidgetId: Int): RemoteViews

    /**
     * Looks for a widget with the given property key in the widgetContent map of the saved WidgetDTO.
     * If no WidgetDTO is saved or the provided key is not present in the widgetContent map,
     * it returns the widget with the same key inside the widgetContent of the default widget.
     *
     * @param context The application context.
     * @return The WidgetContent associated with the key, or null if not found.
     */
    protected fun findWidget(context: Context): WidgetContent? {
        // Content saved from the server takes precedence over built-in defaults, looked up per
        // subclass by sharedKey.
        val widgetDTO = WidgetSharedData.getInstance(context).getWidgetDTO()

        // Try to find the widget in the saved WidgetDTO content
        val widgetContentFromApi = widgetDTO?.widgetContent?.get(sharedKey)

        // If found, return it
        if (widgetContentFromApi != null) {
            return widgetContentFromApi
        }

        // If not found or if WidgetDTO is null, try to find the widget in the default widget content
        val widgetContentDefault = DefaultWidgetDto.model.widgetContent
        // Returns null when neither saved nor default content has this key, and callers then build
        // a layout with no text, image or click action.
        return widgetContentDefault?.get(sharedKey)
    }
}
