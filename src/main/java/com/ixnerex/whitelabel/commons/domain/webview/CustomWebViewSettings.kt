/*
 * Holds per-webview settings read from remote config. Jackson calls the secondary constructor,
 * which turns raw strings into typed values before the primary constructor stores them. Unknown
 * interceptor and behaviour aliases are dropped, and the refresh patterns become one
 * case-insensitive Regex. validate then checks only the nested handler and navigation configs.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.toRegex
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.text.RegexOption

data class CustomWebViewSettings(
    val customId: String,
    val interceptors: List<WebViewInterceptor>?,
    val behaviours: List<WebViewBehavior>?,
    val handlers: List<UriHandler>?,
    val scriptJS: String?,
    val popWebViewCondition: List<PopWebViewCondition>?,
    val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>?,
    val refreshRegex: Regex?,
    val resetBackConfigs: List<WebViewResetBackConfig>?,
) : RemoteConfigObject {

    /**
     * Jackson entry point. Its parameter types differ from the primary constructor's for
     * interceptors, behaviours and refresh patterns, and it reads resetBackConfigs from the JSON
     * key "resetBackListModel".
     */
    @JsonCreator
    constructor(
        customId: String,
        interceptors: List<String>?,
        behaviours: List<String>?,
        handlers: List<UriHandler>?,
        scriptJS: String?,
        popWebViewCondition: List<PopWebViewCondition>?,
        navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>?,
        refreshRegexs: List<String>?,
        @JsonProperty("resetBackListModel") resetBackConfigs: List<WebViewResetBackConfig>?,
    ) : this(
        customId = customId,
        interceptors = interceptors?.mapNotNull { WebViewInterceptor.fromAlias(it) },
        handlers = handlers,
        behaviours = behaviours?.mapNotNull { WebViewBehavior.fromAlias(it) },
        scriptJS = scriptJS,
        popWebViewCondition = popWebViewCondition,
        navigationWithHandlerInterceptors = navigationWithHandlerInterceptors,
        refreshRegex = refreshRegexs?.toRegex(RegexOption.IGNORE_CASE),
        resetBackConfigs = resetBackConfigs

    )

    /**
     * The other fields, such as popWebViewCondition and resetBackConfigs, are not validated here.
     * A malformed entry in them passes this check.
     */
    override fun validate() {
        handlers?.forEach { it.validate() }
        navigationWithHandlerInterceptors?.forEach { it.validate() }
    }
}
