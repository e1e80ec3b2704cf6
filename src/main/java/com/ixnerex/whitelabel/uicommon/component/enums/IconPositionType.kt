/*
 * Icon side keyed by "right" or "left". fromType ignores case and falls back to RIGHT for null or
 * anything else.
 */
package com.ixnerex.whitelabel.uicommon.component.enums

enum class IconPositionType(val position: String) {
    RIGHT("right"),
    LEFT("left");

    companion object {
        @JvmStatic
        fun fromType(type: String?): IconPositionType =
            type?.run { values().firstOrNull { it.position.equals(this, ignoreCase = true) } } ?: RIGHT
    }
}
