/*
 * Holds a back-navigation reset rule that checks the current path and, if set, the previous path,
 * using regexes compiled from remote config strings that ignore case.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.fasterxml.jackson.annotation.JsonCreator

class WebViewResetBackConfig(
        val currentRegex: Regex,
        val lastItemRegex: Regex?
) : RemoteConfigObject {

    /**
     * A null or blank lastItemRegex is stored as null, so the rule then ignores the previous path.
     */
    @JsonCreator
    constructor(
            currentRegex: String,
            lastItemRegex: String?
    ) : this(
            currentRegex = currentRegex.toRegex(RegexOption.IGNORE_CASE),
            lastItemRegex = lastItemRegex?.takeIf { !it.isBlank() }?.let { it.toRegex(RegexOption.IGNORE_CASE) }
    )

    @Throws(InvalidObjectException::class)
    override fun validate() {
        // Only the current pattern is checked here, because lastItemRegex may be absent.
        if (currentRegex.pattern.isBlank()) throw InvalidObjectException("Invalid currentRegex is blank")
    }

    fun matches(currentPath: String, previousPath: String): Boolean {
        // matches needs the whole string to fit, so the pattern home matches the path home but not
        // /home.
        return (currentRegex.matches(currentPath) && (lastItemRegex == null || lastItemRegex.matches(previousPath)))
    }
}
