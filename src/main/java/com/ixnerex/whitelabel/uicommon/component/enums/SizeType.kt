/*
 * Two size options, matched from their configuration strings.
 */
package com.ixnerex.whitelabel.uicommon.component.enums

import com.fasterxml.jackson.annotation.JsonCreator

enum class SizeType(
    val size: String,
) {
    LARGE("large"),
    MEDIUM("medium"),
    ;

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromType(type: String?): SizeType =
            type?.run { values().firstOrNull { it.size.equals(this, ignoreCase = true) } } ?: MEDIUM
    }
}
