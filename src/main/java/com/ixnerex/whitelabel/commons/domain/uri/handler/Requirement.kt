/*
 * Flags extra rules that a URI handler can carry, read from JSON by alias.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class Requirement(@get:JsonValue val alias: String) {
    NOT_IN_WL_DOMAIN("notInWLDomain"),
    MUST_MATCH_PATH_AND_QUERY("mustMatchPathAndQuery"),
    MUST_SKIP_ALL_NAVIGATION("mustSkipAllNavigation");

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): Requirement? {
            // Matches ignoring case, so "mustmatchpathandquery" gives MUST_MATCH_PATH_AND_QUERY.
            // Unknown values are logged without quotes and return null.
            val requirement = values().find { it.alias.equals(alias, true) }
            if (requirement == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Unknown Requirement for UriHandler requirement: $alias")
            }
            return requirement
        }
    }
}
