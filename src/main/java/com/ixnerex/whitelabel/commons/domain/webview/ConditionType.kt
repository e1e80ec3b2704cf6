/*
 * Maps condition aliases in remote config to enum values. It reads them case-insensitively and
 * writes them out by alias.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ConditionType(@get:JsonValue val alias: String) {

    LOAD_URL("loadUrl"),
    GO_BACK_FROM_URL("goBackFromUrl");

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): ConditionType? {
            // The comparison ignores case, so "GOBACKFROMURL" resolves to GO_BACK_FROM_URL.
            val conditionType = values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
            // An unknown alias does not throw. It logs a warning and yields null, so callers must
            // handle a missing type.
            if (conditionType == null) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                    "Unknown ConditionType for PopWebViewCondition conditionType: \"$alias\""
                )
            }
            return conditionType

        }
    }
}
