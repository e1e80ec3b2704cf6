/*
 * Button styles keyed by the lowercase strings used in configuration.
 */
package com.ixnerex.whitelabel.uicommon.component.enums

enum class ButtonType(
    val type: String,
) {
    PRIMARY("primary"),
    SECONDARY("secondary"),
    WHITE("white"),
    LINK("link"),
    DEFAULT("default"),
    DARKEN("darken"),
    LIGHTEN("lighten"),
    ;

    /** Marks an Int that holds a [ButtonType] ordinal. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonStyle

    companion object {
        /**
         * Matching ignores case, so "Primary" gives PRIMARY, while null or an unknown string such
         * as "danger" falls back to DEFAULT.
         */
        @JvmStatic
        fun fromType(type: String?): ButtonType =
            type?.run { values().firstOrNull { it.type.equals(this, ignoreCase = true) } } ?: DEFAULT
    }
}
