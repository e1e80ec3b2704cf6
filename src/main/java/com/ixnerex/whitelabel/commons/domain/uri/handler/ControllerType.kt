/*
 * Names how a matched URI is opened (natively, in a web view or externally) and maps these names
 * to and from JSON through their alias strings.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ControllerType(@get:JsonValue val alias: String) {
    NATIVE("native"),
    WEBVIEW("webview"),
    EXTERNAL("external");

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): ControllerType? {
            // The match ignores case, so "WebView" gives WEBVIEW. An unknown alias is logged as a
            // warning and returns null instead of throwing.
            val type = values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
            if (type == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Unknown ControllerType for UriHandler controllerType: \"$alias\"")
            }
            return type
        }
    }
}
