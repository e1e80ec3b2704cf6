/*
 * Parses a color string into an Android color int. When parsing throws, it logs a warning and
 * returns null instead.
 */
package com.ixnerex.inappmessages.commons.utils

import android.graphics.Color
import com.ixnerex.inappmessages.InAppMessages

internal object ColorUtils {

    fun getParseColor(color: String): Int? {
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            InAppMessages.loggerException?.logWarningExceptionInAppMessage("", e)
            null
        }
    }
}
