/*
 * Describes a navigation between two paths as a pair of regexes, one for the current path and one
 * for the next. validate rejects blank patterns, and matches requires both paths to match.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException

abstract class BaseWebViewNavigationInterceptorConfig(
    val currentRegex: Regex,
    val nextRegex: Regex,
) : RemoteConfigObject {

    override fun validate() {
        if (currentRegex.pattern.isBlank()) {
            throw InvalidObjectException("Invalid currentRegex is blank")
        }
        if (nextRegex.pattern.isBlank()) {
            throw InvalidObjectException("Invalid nextRegex is blank")
        }
    }

    fun matches(currentPath: String, nextPath: String): Boolean {
        // Regex.matches tests the whole string, so a pattern that covers only part of a path gives
        // false.
        return currentRegex.matches(currentPath) && nextRegex.matches(nextPath)
    }
}
