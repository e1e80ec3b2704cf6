/*
 * Holds a cached widget response and its fetch time in epoch milliseconds, under the JSON key
 * names Gson reads and writes.
 */
package com.ixnerex.whitelabel.widget.cache

import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.google.gson.annotations.SerializedName
import java.util.Date

data class WidgetCacheData(
    @SerializedName("data")
    val data: WidgetResponse?,
    @SerializedName("time_stamp")
    val lastTimeCalledLong: Long?
) {
    /**
     * A null timestamp gives null, and 1000 gives a Date one second after the epoch.
     */
    fun lastTimeCalled(): Date? = lastTimeCalledLong?.let { Date(it) }
}
