/*
 * Maps condition type strings from header button data to enum constants.
 */
package com.ixnerex.whitelabel.home.newHome.enums

enum class HeaderButtonConditionType(val type: String) {
    EQUAL("equal"),
    DATE_RANGE("date_range");

    companion object {
        @JvmStatic
        fun fromType(type: String?): HeaderButtonConditionType? {
            // Matching ignores case, so "EQUAL" and "equal" both resolve; unknown or null types
            // return null.
            entries.forEach { if (it.type.equals(type, ignoreCase = true)) return it }
            return null
        }
    }
}
