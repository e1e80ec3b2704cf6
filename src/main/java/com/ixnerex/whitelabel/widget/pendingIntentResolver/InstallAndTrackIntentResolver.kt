/*
 * Handles the widget's install-and-track broadcast. When the intent action matches, it parses the
 * JSON string extra into a string-keyed map and records it as a WIDGET breadcrumb on the app's
 * exception tracker. If a context is present, it then asks DespegarWidgetProvider to start
 * updating the app widgets. An intent without the attributes extra does nothing, so no widget
 * update is started.
 */
package com.ixnerex.whitelabel.widget.pendingIntentResolver

import android.content.Context
import android.content.Intent
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object InstallAndTrackIntentResolver : WidgetIntentResolver {

    private const val WIDGET_INSTALL_AND_TRACK_ACTION = "com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION"
    private const val WIDGET_TRACK_ATTRIBUTES_KEY = "com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION_KEY"

    private const val BREADCRUMB_NAME = "WIDGET"

    private val exceptionTracker: ExceptionTracker =
        AbstractApplication.instance.applicationServices.exceptionTracker

    override fun canExecute(intent: Intent?): Boolean {
        return WIDGET_INSTALL_AND_TRACK_ACTION == intent?.action
    }

    override fun executeIntent(context: Context?, intent: Intent?) {
        intent?.getStringExtra(WIDGET_TRACK_ATTRIBUTES_KEY)?.let { jsonAttributes ->
            val attributesType: Type = object : TypeToken<Map<String, Any?>?>() {}.type
            val gson = Gson()
            // Because the value type is Any?, Gson turns JSON numbers into Double and nested
            // objects into maps.
            val attributes: Map<String, Any?>? = gson.fromJson(jsonAttributes, attributesType)
            exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, attributes)
            context?.let { DespegarWidgetProvider.startActionUpdateAppWidgets(it) }
            return
        }
    }

}
