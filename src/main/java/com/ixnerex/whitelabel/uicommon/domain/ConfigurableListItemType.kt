/*
 * Maps item type names in configuration to list item types for Jackson, with unknown names falling
 * back to STANDARD.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ConfigurableListItemType(@get:JsonValue val type: String) {
    STANDARD("standard"),
    BANNER("banner"),
    SEPARATOR("separator"),
    IMAGE("image");

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromType(type: String): ConfigurableListItemType {
            // Matching ignores case; any other name, such as "carousel", logs a warning and
            // becomes STANDARD instead of failing deserialization.
            return ConfigurableListItemType.values().firstOrNull { it.type.equals(type, true) }
                ?: STANDARD.also { AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Invalid configurable list item type enum: $type") }
        }
    }
}
