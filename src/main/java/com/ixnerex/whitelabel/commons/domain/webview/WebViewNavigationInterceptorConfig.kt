/*
 * Describes one web-view navigation rule: a current and next URL regex, which the base config
 * holds, plus the navigation type and an optional custom web view id.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.fasterxml.jackson.annotation.JsonCreator

class WebViewNavigationInterceptorConfig(
        currentRegex: Regex,
        nextRegex: Regex,
        val navigationType: NavigationType,
        val customWebviewId: String?
) : BaseWebViewNavigationInterceptorConfig(currentRegex, nextRegex) {

    /**
     * Jackson builds the rule through this constructor, compiling both patterns to ignore case; a
     * null navigationType becomes PUSH.
     */
    @JsonCreator
    constructor(
            currentRegex: String,
            nextRegex: String,
            navigationType: String?,
            customWebviewId: String?
    ) : this(
            currentRegex = currentRegex.toRegex(RegexOption.IGNORE_CASE),
            nextRegex = nextRegex.toRegex(RegexOption.IGNORE_CASE),
            navigationType = navigationType?.let { NavigationType.fromAlias(it) } ?: NavigationType.PUSH,
            customWebviewId = customWebviewId
    )
}
