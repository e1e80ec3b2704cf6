/*
 * Maps text-size names in serialized configuration to constants that each carry a Float value;
 * Jackson writes the name through the size getter and reads it back through fromSize.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ConfigurableListItemTextSize(@get:JsonValue val size: String, val value: Float) {
    SMALL("small", 14f),
    MEDIUM("medium", 16f),
    LARGE("large", 18f),
    EXTRA_LARGE("extraLarge", 20f);

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromSize(size: String): ConfigurableListItemTextSize? {
            // Matching ignores case, so "LARGE" yields LARGE; an unknown name logs a warning and
            // yields null.
            return ConfigurableListItemTextSize.values().firstOrNull { it.size.equals(size, true) }.also {
                if (it == null) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Invalid textSize enum: $size")
                }
            }
        }
    }
}
