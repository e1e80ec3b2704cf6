/*
 * Caches six WebView settings read from RemoteConfig: loyalty path regexes, the redirect value,
 * and the breadcrumb, download and force-HTTPS flags. Each getter returns its cached field when
 * set, otherwise it reads RemoteConfig with a built-in default, stores the result and returns it.
 * load() reads all of them once on the IO dispatcher so later calls skip the remote lookup.
 */
package com.ixnerex.whitelabel.commons.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WebViewRemoteConfigHelper {

    private const val DEFAULT_LOYALTY_PATH_REGEX =
        "(/(me/)?(pasaporte|passaporte)(/.*)?)|(/(vincular-tarjeta-despegar-icbc|vincular-meu-cartao)(/.*)?)|(/(cartao)(/.*)?)"
    private const val DEFAULT_REDIRECT_TO_PARAM_VALUE = "/"

    /**
     * A null field means the value has not been read yet; nothing shown clears these, so once set
     * a value stays for the life of the process.
     */
    private var loyaltyPathRegex: Regex? = null
    private var loyaltyAddRedirectToPathRegex: Regex? = null
    private var loyaltyRedirectToValue: String? = null
    private var breadcrumbEnabled: Boolean? = null
    private var webViewDownloadEnabled: Boolean? = null
    private var forceHttpsInterceptorEnabled: Boolean? = null

    internal fun getLoyaltyWebViewPathRegex(): Regex = loyaltyPathRegex
        ?: RemoteConfig.getRegex(
            "AND_LOYALTY_WEBVIEW_INTERCEPTOR_PATH_REGEX",
            DEFAULT_LOYALTY_PATH_REGEX,
            trackExceptionIfNotFound = false
        ).also { loyaltyPathRegex = it }

    /**
     * Falls back to the same default pattern as the path regex, so with no remote value both
     * regexes match the same paths.
     */
    internal fun getLoyaltyAddRedirectToPathRegex(): Regex = loyaltyAddRedirectToPathRegex
        ?: RemoteConfig.getRegex(
            "AND_LOYALTY_WEBVIEW_ADD_REDIRECT_TO_PATH_REGEX",
            DEFAULT_LOYALTY_PATH_REGEX,
            trackExceptionIfNotFound = false
        ).also { loyaltyAddRedirectToPathRegex = it }

    /**
     * If getString returns null, an empty string is cached, so a missing value is not looked up
     * again on every call.
     */
    internal fun getLoyaltyWebViewRedirectToValue(): String = loyaltyRedirectToValue
        ?: (RemoteConfig.getString("AND_LOYALTY_WEBVIEW_REDIRECT_TO_VALUE", DEFAULT_REDIRECT_TO_PARAM_VALUE, trackExceptionIfNotFound = false) ?: "")
            .also { loyaltyRedirectToValue = it }

    fun isBreadcrumbEnabled(): Boolean = breadcrumbEnabled
        ?: RemoteConfig.getBoolean("AND_WKT_ANDROID_ENABLE_BREADCRUMBS", defaultValue = true)
            .also { breadcrumbEnabled = it }

    fun isWebViewDownloadEnabled(): Boolean = webViewDownloadEnabled
        ?: RemoteConfig.getBoolean("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD", defaultValue = true)
            .also { webViewDownloadEnabled = it }

    fun isForceHttpsInterceptorEnabled(): Boolean = forceHttpsInterceptorEnabled
        ?: RemoteConfig.getBoolean("AND_FORCE_HTTPS_WEBVIEW_INTERCEPTOR_ENABLED", defaultValue = true)
            .also { forceHttpsInterceptorEnabled = it }

    /**
     * The order does not matter; each call only fills its own cache field, so any getter still
     * works if it is called before load().
     */
    suspend fun load() {
        withContext(Dispatchers.IO) {
            getLoyaltyWebViewPathRegex()
            getLoyaltyAddRedirectToPathRegex()
            getLoyaltyWebViewRedirectToValue()
            isBreadcrumbEnabled()
            isWebViewDownloadEnabled()
            isForceHttpsInterceptorEnabled()
        }
    }
}
