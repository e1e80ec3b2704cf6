/*
 * Matches while the current time lies strictly between start_date and end_date, both parsed as
 * yyyy-MM-dd by one shared formatter, and logs either the comparison or the missing-date case as a
 * breadcrumb.
 */
package com.ixnerex.whitelabel.commons.domain.condition.conditions

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.condition.ConditionType
import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date

data class DateCondition(@SerializedName("start_date") val startDate: String?, @SerializedName("end_date") val endDate: String?) : DespegarCondition(ConditionType.DATE) {

    override fun match(): Boolean {
        var isInRange = false
        // Both bounds are required; if either is null, the result is false.
        if (startDate != null && endDate != null) {
            val now = Date()
            // These locals shadow the string properties, so the breadcrumb logs the parsed Date
            // values rather than the raw text.
            val startDate = dateFormat.parse(this.startDate)
            val endDate = dateFormat.parse(this.endDate)
            // Each date parses to its local midnight, so the start day counts from just after its
            // first instant and the whole end day is excluded.
            isInRange = now.after(startDate) && now.before(endDate)
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("DateCondition", mapOf("comparison" to "StartDate :: $startDate , EndDate :: $endDate", "result" to isInRange))
        } else
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("DateCondition", mapOf("error" to "startDate or endDate is null"))
        return isInRange
    }

    @Suppress("DEPRECATION")
    private companion object {

        @Deprecated("")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    }
}
