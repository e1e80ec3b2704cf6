/*
 * Handles the install-widget deeplink by asking the launcher to pin the app's widget rather than
 * opening a screen. canResolve accepts only the exact path /app/install-widget. createIntent
 * records the attempt and, on Android 12 (S) and later, requests the pin with a broadcast
 * PendingIntent aimed at the widget provider, which carries the tracking attributes as JSON. The
 * returned Intent is empty on every API level.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import com.google.gson.Gson

/*
* Requests pinning the app widget; a tracking broadcast is sent once the widget is added
*/
class InstallWidgetIntentFactory(context: Context): IntentCreator(context), NativeIntentFactory {
    private companion object {
        @Deprecated("Remove after implementing proper exception handler")
        private const val MESSAGE_INSTALLED = "widget has been installed from deeplink"
        @Deprecated("Remove after implementing proper exception handler")
        private const val MESSAGE_KEY = "message"

        @Deprecated("Remove after implementing proper exception handler")
        private const val WIDGET_INSTALL_AND_TRACK_ACTION = "com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION"
        @Deprecated("Remove after implementing proper exception handler")
        private const val WIDGET_TRACK_ATTRIBUTES_KEY = "com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION_KEY"
    }

    override val viewRegex: Regex
        get() = Regex("^/app/install-widget$")
    override fun canResolve(uri: Uri): Boolean {
        // A Uri with no path, such as an opaque one, yields false instead of throwing.
        return uri.path?.let { path -> viewRegex.matches(path) } ?: false
    }

    /**
     * Requests pinning the widget and returns an empty Intent
     */
    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?,
    ): Intent {
        WidgetTracker.userTryingToInstallWidgetFromDeeplink()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val appWidgetProvider = ComponentName(context, DespegarWidgetProvider::class.java)
            val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)

            val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetProvider)
            // If no widget is placed yet, the id array is empty and 0 is used as the fallback id.
            val firstWidgetID = appWidgetIds.firstOrNull() ?: 0

            val trackingAttributes = mapOf(MESSAGE_KEY to MESSAGE_INSTALLED)

            val intent = Intent(context, DespegarWidgetProvider::class.java)
            intent.action = WIDGET_INSTALL_AND_TRACK_ACTION
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(firstWidgetID))
            // The attributes travel as a JSON string, e.g. {"message":"widget has been installed
            // from deeplink"}.
            intent.putExtra(WIDGET_TRACK_ATTRIBUTES_KEY, Gson().toJson(trackingAttributes))
            val successCallback = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            // The system shows a pin prompt, and the callback broadcast is sent only if the widget
            // is actually added.
            appWidgetManager.requestPinAppWidget(appWidgetProvider, Bundle(), successCallback)
        }


        // Devices before S only get the tracking call above and the same empty Intent.
        return Intent()
    }

}
