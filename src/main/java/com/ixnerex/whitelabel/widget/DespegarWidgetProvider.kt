/*
 * Home-screen widget provider that keeps a single instance of its widget and renders each instance
 * with a small or medium layout, chosen by minimum width. Updates and enabling both end in
 * updateAllAppWidget, which rebuilds RemoteViews for every current id through the small or medium
 * provider objects. Option changes instead send an ACTION_APPWIDGET_UPDATE broadcast back to this
 * provider. onReceive passes each incoming intent to PendingIntentHelper before the framework
 * dispatch.
 */
package com.ixnerex.whitelabel.widget

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.widget.pendingIntentResolver.PendingIntentHelper

class DespegarWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val componentName = ComponentName(context, DespegarWidgetProvider::class.java)
        val allWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        // Uses the manager's full id list, not the passed appWidgetIds. With ids [5, 8, 9], ids 8
        // and 9 each get a bare small layout and are deleted through an AppWidgetHost, and the
        // full refresh runs once per extra id.
        if (allWidgetIds.size > 1) {
            // Keep only the first widget and delete the others
            for (i in 1 until allWidgetIds.size) {
                val mobileWidgetLayout = RemoteViews(context.packageName, R.layout.widget_layout_small)
                appWidgetManager.updateAppWidget(allWidgetIds[i], mobileWidgetLayout)
                val mAppWidgetHost = AppWidgetHost(context, 0)
                mAppWidgetHost.deleteAppWidgetId(allWidgetIds[i])
                // Re-queries the manager, so it renders whichever ids remain after the deletion
                // above.
                handleActionUpdateAppWidgets(context)
            }
        } else {
            handleActionUpdateAppWidgets(context)
        }
    }

    override fun onEnabled(context: Context?) {
        context?.let {
            // Records a breadcrumb through the application's exception tracker before the first
            // render.
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Widget Enable"))
            handleActionUpdateAppWidgets(context.applicationContext)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?) {
        // Resizing leads to a broadcast whose onUpdate picks the layout again for the new minimum
        // width.
        startActionUpdateAppWidgets(context)
    }

    private fun handleActionUpdateAppWidgets(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
        val allWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java))
        updateAllAppWidget(context, appWidgetManager, allWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs before super.onReceive, so the helper sees every intent, update broadcasts
        // included, before the onUpdate or onEnabled dispatch.
        PendingIntentHelper.executeIntent(context, intent)
        super.onReceive(context, intent)
    }

    companion object {

        fun updateAllAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
        }

        fun startActionUpdateAppWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val allWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java))
            val intent = Intent(context, DespegarWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds ?: 0)
            context.sendBroadcast(intent)
        }

        private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager,
                                    appWidgetId: Int) {
            val mobileWidgetLayout: RemoteViews
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            // A missing option reads as 0, which selects the small layout.
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

            // Width is in dp: 180 uses the small provider, and 200 or more uses the medium one.
            if (minWidth < 200) {
                mobileWidgetLayout = WidgetSmallRemoteViewsProvider.createRemoteViews(context.applicationContext, appWidgetId)
            } else {
                mobileWidgetLayout = WidgetMediumRemoteViewsProvider.createRemoteViews(context.applicationContext, appWidgetId)
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, mobileWidgetLayout)
        }

        /**
         * True when the manager reports at least one id for this provider.
         */
        fun isThereAtLeastOneWidgetInstalled(context: Context): Boolean {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val allWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java))
            return allWidgetIds.isNotEmpty()
        }
    }

}
