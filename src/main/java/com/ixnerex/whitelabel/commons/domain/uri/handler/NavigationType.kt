/*
 * Lists where a screen reached from a URI is placed in navigation. JSON maps to and from these
 * values through the alias strings.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import java.util.EnumSet

enum class NavigationType(@get:JsonValue val alias: String) {
    DISPLAY_AS_ROOT("displayAsRoot"),
    PUSH_FROM_ROOT("pushFromRoot"),
    PUSH("push"),
    MODAL("modal");

    companion object {

        /**
         * Groups the types that do not push onto the current stack, which are showing as root and
         * modal. PUSH and PUSH_FROM_ROOT are left out.
         */
        val NON_PUSH_NAVIGATION_TYPES: EnumSet<NavigationType> = EnumSet.of(DISPLAY_AS_ROOT, MODAL)

        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): NavigationType? {
            // Case-insensitive lookup, so "Modal" gives MODAL. An unknown alias logs a warning and
            // yields null.
            val type = values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
            if (type == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Unknown NavigationType for UriHandler navigationType: \"$alias\"")
            }
            return type
        }
    }
}
