/*
 * Visual variants keyed by lowercase configuration strings, several of which contain underscores.
 */
package com.ixnerex.whitelabel.uicommon.component.enums

enum class DriverType(
    val type: String,
) {
    SUCCESS("success"),
    INFORMATION("information"),
    WARNING("warning"),
    ERROR("error"),
    DEFAULT("default"),
    DEFAULT_SECONDARY("default_secondary"),
    BENEFITS("benefits"),
    URGENT("urgent"),
    NEW("new"),
    NEW_LIGHTEN("new_lighten"),
    LOYALTY("loyalty"),
    UNBEATABLE("unbeatable"),
    PRE_TRIP("pre_trip"),
    ;

    /** Marks an Int that holds a [DriverType] ordinal. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class DriverTypes

    companion object {
        /**
         * Matching is exact except for case, so "Pre_Trip" gives PRE_TRIP, while "pretrip" and
         * null both give DEFAULT.
         */
        @JvmStatic
        fun fromType(type: String?): DriverType =
            type?.run { values().firstOrNull { it.type.equals(this, ignoreCase = true) } } ?: DEFAULT
    }
}
