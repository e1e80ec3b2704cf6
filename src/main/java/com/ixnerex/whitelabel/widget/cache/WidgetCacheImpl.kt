/*
 * Keeps one widget cache entry as a JSON string under a single SharedPreferences key. Saving wraps
 * the response and its date into WidgetCacheData and serialises it. Reading parses the string
 * back. Deleting removes the key. Each operation leaves storage untouched when no
 * SharedPreferences instance is held.
 */
package com.ixnerex.whitelabel.widget.cache

import android.content.SharedPreferences
import android.util.Log
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import com.google.gson.Gson
import java.util.Date

class WidgetCacheImpl(
    private var sharedPreferences: SharedPreferences?,
    private val widgetTracker: WidgetTracker = WidgetTracker
) : WidgetCache {

    companion object {
        private const val WIDGET_KEY = "widget_data_key"
    }

    override suspend fun getWidgetData(): WidgetCacheData? {
        val data = sharedPreferences?.getString(WIDGET_KEY, null)
        // The tracker gets the raw string before parsing, and a null string is passed to it too.
        widgetTracker.getWidgetDataFromStorage(data)
        return data?.let {
            GsonParser.gson.fromJson(it, WidgetCacheData::class.java)
                .also { cacheData -> Log.d("WIDGET", cacheData.lastTimeCalled().toString()) }
        }
    }

    override suspend fun saveWidgetResponse(data: WidgetResponse?, date: Date?) {

        if (data != null) {
            // A null date stores a null timestamp, so lastTimeCalled() later returns null.
            val cacheData = WidgetCacheData(data, date?.time)
            val gson = Gson()
            val json = gson.toJson(cacheData)
            widgetTracker.saveWidgetResponseInStorage(json)

            // The fallback log runs only when the chain yields null, meaning no SharedPreferences
            // is held. apply() writes to disk asynchronously.
            sharedPreferences?.edit()?.putString(WIDGET_KEY, json)?.apply()
                ?: Log.d( "Widget", "WidgetCacheImpl :: There is no data to save")

        } else Log.d("Widget", "WidgetCacheImpl :: There is no data to save")
    }

    override fun deleteData() {
        widgetTracker.wipingData()
        sharedPreferences?.edit()?.remove(WIDGET_KEY)?.apply()
    }
}
