/*
 * Persists one WidgetDto as JSON under a single key in a private SharedPreferences file and reads
 * it back with the shared GsonParser instance. Each operation does nothing, or returns null, when
 * the preferences handle is null. getInstance supplies a handle opened from the application
 * context.
 */
package com.ixnerex.whitelabel.widget.storage

import android.content.Context
import android.content.SharedPreferences

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.google.gson.Gson

class WidgetSharedData(private val sharedPreferences: SharedPreferences?) {

    fun getWidgetDTO(): WidgetDto? {
        // A missing key yields null without invoking the parser.
        return sharedPreferences?.getString(WIDGET_DTO_KEY, null)?.let {
            val type = WidgetDto::class.java
            GsonParser.gson.fromJson(it, type)
        }
    }

    fun saveWidgetDTO(dto: WidgetDto) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after saving already sees the new value.
        sharedPreferences?.edit()?.putString(WIDGET_DTO_KEY, Gson().toJson(dto))?.apply()
    }

    fun deleteData() {
        sharedPreferences?.edit()?.remove(WIDGET_DTO_KEY)?.apply()
    }

    companion object {

        private const val WIDGET_DTO_KEY = "widget_dto_key"
        private const val WIDGET_SHARED_PREFERENCES = "widget_shared_preferences"

        private var instance: WidgetSharedData? = null

        fun getInstance(context: Context): WidgetSharedData {
            return instance ?: synchronized(this) {
                WidgetSharedData(
                    context.applicationContext.getSharedPreferences(
                        WIDGET_SHARED_PREFERENCES, Context.MODE_PRIVATE
                    )
                )
            }
        }
    }
}
