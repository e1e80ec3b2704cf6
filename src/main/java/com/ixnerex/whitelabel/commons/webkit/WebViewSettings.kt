/*
 * Keeps the remote web view configuration in a process-wide companion field and builds, for each
 * web view id, a settings object that combines the common part with the matching custom entry.
 * load has to run before getWebViewSettings for remote values to appear; until then every lookup
 * gets a settings object with no configuration. Each instance is a snapshot whose values are
 * computed in the constructor, so a later load does not change instances that already exist.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.domain.webview.ConditionType
import com.ixnerex.whitelabel.commons.domain.webview.CustomWebViewSettings
import com.ixnerex.whitelabel.commons.domain.webview.HomeInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition
import com.ixnerex.whitelabel.commons.domain.webview.ToolBarVisibility
import com.ixnerex.whitelabel.commons.domain.webview.WebViewBehavior
import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationWithHandlerInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewResetBackConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewSettingsConfiguration
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Settings of one web view: the common part of the remote web view settings (AND_WEBVIEW_SETTINGS)
 * plus the custom entry whose customId is the web view's id. Without settings every list is null
 * and the web view keeps its defaults.
 */
class WebViewSettings private constructor(
    private val configuration: WebViewSettingsConfiguration?,
    private val custom: CustomWebViewSettings?
) {
    /**
     * A missing custom entry gives an empty list, so every behaviour flag below falls back to
     * enabled and the toolbar to visible.
     */
    private val behaviours: List<WebViewBehavior> = custom?.behaviours.orEmpty()

    val blackListRegex: Regex? = configuration?.blackListRegex

    val skipGoBackRegex: Regex? = configuration?.skipGoBackRegex

    val shareShowRegex: Regex? = configuration?.shareShowRegex

    val commonExtraCookies: Map<String, String?>? = configuration?.commonExtraCookies

    val navigationInterceptors: List<WebViewNavigationInterceptorConfig>? = configuration?.navigationInterceptors

    val handlers: List<UriHandler>? = custom?.handlers

    val interceptors: List<WebViewInterceptor>? = custom?.interceptors

    val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>? =
        custom?.navigationWithHandlerInterceptors

    val refreshRegex: Regex? = custom?.refreshRegex

    /**
     * The web view's own reset-back list replaces the common one.
     */
    val resetBackConfigs: List<WebViewResetBackConfig>? = custom?.resetBackConfigs ?: configuration?.resetBackConfigs

    /**
     * The listeners of the common custom events come first, then the web view's own script.
     */
    val scriptJS: String? = listOfNotNull(configuration?.scriptJs, custom?.scriptJS)
        .joinToString("\n")
        .takeIf { it.isNotBlank() }

    /**
     * One behaviour that WebViewBehavior.isHideBottomBarBehavior accepts is enough to disable the
     * bar.
     */
    val isBottomBarEnabled: Boolean = behaviours.none { WebViewBehavior.isHideBottomBarBehavior(it) }

    val isNavigationIconEnabled: Boolean = WebViewBehavior.NO_BACK_BUTTON !in behaviours

    val isShareButtonEnabled: Boolean = WebViewBehavior.NO_SHARE_BUTTON !in behaviours

    /**
     * HIDE_NAV_BAR wins over HIDE_NAV_BAR_ONLY_IN_ROOT when both are listed, because when takes
     * the first true branch.
     */
    val toolBarVisibility: ToolBarVisibility = when {
        WebViewBehavior.HIDE_NAV_BAR in behaviours -> ToolBarVisibility.GONE
        WebViewBehavior.HIDE_NAV_BAR_ONLY_IN_ROOT in behaviours -> ToolBarVisibility.GONE_ONLY_IN_ROOT
        else -> ToolBarVisibility.VISIBLE
    }

    /**
     * Null when the web view has no condition of that type.
     */
    fun getPopWebViewConditions(conditionType: ConditionType): List<PopWebViewCondition>? =
        custom?.popWebViewCondition
            ?.filter { it.conditionType == conditionType }
            ?.takeIf { it.isNotEmpty() }

    /**
     * This getter and the next read only the common part, so they return the same value for every
     * web view id.
     */
    fun getHomeInterceptorConfig(): HomeInterceptorConfig? = configuration?.homeInterceptorConfig

    fun getReelsWebViewRegex(): Regex? = configuration?.reelsWebViewRegex

    companion object {
        private const val AND_WEBVIEW_SETTINGS = "AND_WEBVIEW_SETTINGS"

        /**
         * Volatile, so a load on the IO dispatcher is visible to getWebViewSettings on other
         * threads without locking. The whole object is replaced on each load and never changed in
         * place.
         */
        @Volatile
        private var configuration: WebViewSettingsConfiguration? = null

        /**
         * Reads the settings again from remote config; web views created afterwards use them.
         */
        suspend fun load() {
            // If getProperty returns null, the settings from an earlier load are cleared.
            withContext(Dispatchers.IO) {
                configuration = RemoteConfig.getProperty(AND_WEBVIEW_SETTINGS, WebViewSettingsConfiguration::class.java)
            }
        }

        fun getWebViewSettings(webViewId: String?): WebViewSettings {
            // Read once into a local, so the id lookup and the new instance see the same
            // configuration even if load replaces it in between.
            val configuration = configuration
            // A null id, or an id with no entry, gives no custom part; when ids are duplicated,
            // the first entry wins.
            val custom = webViewId?.let { id -> configuration?.custom?.firstOrNull { it.customId == id } }
            return WebViewSettings(configuration, custom)
        }
    }
}
