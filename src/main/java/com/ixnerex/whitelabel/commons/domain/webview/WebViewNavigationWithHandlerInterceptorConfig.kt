/*
 * Pairs a current and next URL regex, which the base config keeps, with a shouldReset flag.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.fasterxml.jackson.annotation.JsonCreator

class WebViewNavigationWithHandlerInterceptorConfig(
        currentRegex: Regex,
        nextRegex: Regex,
        val shouldReset: Boolean
) : BaseWebViewNavigationInterceptorConfig(currentRegex, nextRegex) {

    /**
     * Jackson builds the rule here; both patterns compile to ignore case, and a missing
     * shouldReset is read as false.
     */
    @JsonCreator
    constructor(
            currentRegex: String,
            nextRegex: String,
            shouldReset: Boolean?
    ) : this(
            currentRegex = currentRegex.toRegex(RegexOption.IGNORE_CASE),
            nextRegex = nextRegex.toRegex(RegexOption.IGNORE_CASE),
            shouldReset = shouldReset ?: false
    )
}
