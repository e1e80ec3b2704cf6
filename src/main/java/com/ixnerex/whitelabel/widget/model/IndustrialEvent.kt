/*
 * Models an event read from JSON with its link, two image sizes, and start and end dates kept as
 * strings that it converts to Date on request.
 */
package com.ixnerex.whitelabel.widget.model

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

data class IndustrialEvent(
    @SerializedName("url") val url: String?,
    @SerializedName("img_small") val smallImage: String?,
    @SerializedName("img_medium") val mediumImage: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
) {
    companion object {
        /**
         * Uses the default time zone and locale; this single instance is shared by both getters
         * and every event.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
    }

    /**
     * Null when startDate is null or cannot be parsed; the end-date getter below behaves the same
     * way.
     */
    fun getStartDateInDate(): Date? {
        return try {
            startDate?.let { dateFormat.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    fun getEndDateInDate(): Date? {
        return try {
            endDate?.let { dateFormat.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }
}
