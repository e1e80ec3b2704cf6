/*
 * Sets a TextView's text and, when a resource ID is present, its font. Any exception is logged as
 * a warning rather than thrown, so text set before a failing font lookup stays.
 */
package com.ixnerex.whitelabel.uicommon.extentions

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

fun TextView.setTextModel(properties: TextModel) {
    try {
        this.text = properties.text

        properties.fontFamilyResID?.let {
            this.typeface = ResourcesCompat.getFont(context, it)
        }

    } catch (e: Exception) {
        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Error getting fontFamily", e)
    }
}
