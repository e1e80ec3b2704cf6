/*
 * Declares suspend reads and saves of cached widget data with a timestamp, plus a plain delete.
 */
package com.ixnerex.whitelabel.widget.cache

import com.ixnerex.whitelabel.widget.model.WidgetResponse
import java.util.Date

interface WidgetCache {

    suspend fun getWidgetData(): WidgetCacheData?
    suspend fun saveWidgetResponse(data: WidgetResponse?, date: Date?)
    fun deleteData()
}
