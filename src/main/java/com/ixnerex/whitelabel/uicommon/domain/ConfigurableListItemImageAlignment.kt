/*
 * Maps the alignment strings in list item JSON to image alignment constants. Jackson writes each
 * constant as its string and reads it back through fromAlignment, which ignores case and returns
 * null when nothing matches.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ConfigurableListItemImageAlignment(@get:JsonValue val alignment: String) {
    LEFT("leading"),
    CENTER("center"),
    RIGHT("trailing"),
    FULL_SIZE("full");

    companion object {

        @JsonCreator
        @JvmStatic
        fun fromAlignment(alignment: String): ConfigurableListItemImageAlignment? {
            // The JSON strings differ from the constant names: "leading" maps to LEFT, "trailing"
            // to RIGHT and "full" to FULL_SIZE.
            val value = values().firstOrNull { it.alignment.equals(alignment, ignoreCase = true) }

            if (value == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Invalid image alignment enum: $alignment")
            }

            return value
        }
    }
}
