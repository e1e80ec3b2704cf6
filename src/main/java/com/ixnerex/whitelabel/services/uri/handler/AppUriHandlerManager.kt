/*
 * Turns a URI into an Android intent, using handler rules and an app-domain pattern read from
 * remote config. loadHandlers must finish first. Until then the public resolve methods and
 * canResolveInternally log a warning and return an empty result. Handlers are filtered by build
 * number, country and regex, and the best match is chosen by a precedence comparator. The chosen
 * handler's controller type then leads to a native screen, a web view or the external browser.
 * With no match, the domain pattern decides between web view and browser. Navigation types outside
 * an allowed set are narrowed to the restricted default.
 */
package com.ixnerex.whitelabel.services.uri.handler

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.ControllerType
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandlerDomain
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.pathAndQuery
import com.ixnerex.whitelabel.commons.utils.toRegex
import com.ixnerex.whitelabel.commons.webkit.WebBrowserUtils
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When true, resolveHandler logs other matches that tie with the selected handler under the
 * precedence comparator; while false that check never runs.
 */
private const val LOG_HANDLER_CONFLICTS = false

internal val DEFAULT_NAVIGATION_TYPE = NavigationType.PUSH
/**
 * Substituted whenever a requested navigation type is outside the allowed set; a request for this
 * type itself is never replaced.
 */
internal val DEFAULT_RESTRICTED_NAVIGATION_TYPE = NavigationType.MODAL

class AppUriHandlerManager(
    private val remoteConfig: RemoteConfig,
    private val exceptionTracker: ExceptionTracker,
    private val internalIntentResolver: InternalIntentResolver,
    private val countryCodeProvider: CountryCodeProvider,
    private val appVersionCode: Int,
) : UriHandlerManager {

    /**
     * A null countryCode makes every handler lookup return no handler.
     */
    interface CountryCodeProvider {

        val countryCode: String?
    }

    /**
     * Null until loadHandlers assigns it.
     */
    private var uriHandlers: List<UriHandler>? = null
    /**
     * Stays null when no domain patterns were loaded, and then isWLDomain is false for every host.
     */
    private var domainsRegex: Regex? = null

    override fun resolveIntent(
        uri: Uri, restrictToNavigationTypes: Set<NavigationType?>?
    ): UriHandlerManager.ResolveIntentInfo {
        val uriHandlers = uriHandlers ?: run {
            exceptionTracker.logWarningException("UriHandlerManager resolveIntent() called, but uriHandlers is not initialized")
            return UriHandlerManager.ResolveIntentInfo(null, false)
        }

        // Uses the loaded handlers and, when none match, falls back to the domain check.
        return resolveIntent(uri, uriHandlers, true, restrictToNavigationTypes)
    }

    override fun resolveIntent(
        uri: Uri, uriHandlers: List<UriHandler>, restrictToNavigationTypes: Set<NavigationType?>?
    ): UriHandlerManager.ResolveIntentInfo {
        // With a caller-supplied list there is no domain fallback, so an unmatched URI yields a
        // null intent.
        return resolveIntent(uri, uriHandlers, false, restrictToNavigationTypes)
    }

    /**
     * Builds a web view intent directly without handler matching; only the navigation type
     * restriction is applied.
     */
    override fun resolveIntent(
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        navigationTitle: String?,
        restrictToNavigationTypes: Set<NavigationType?>?,
    ): UriHandlerManager.ResolveIntentInfo {
        val effectiveNavigationType = determineEffectiveNavigationType(
            navigationType = navigationType,
            controllerType = ControllerType.WEBVIEW,
            webViewId = webViewId,
            restrictToNavigationTypes = restrictToNavigationTypes,
        )

        val intent = internalIntentResolver.createWebViewIntent(
            uri = uri,
            webViewId = webViewId,
            navigationType = effectiveNavigationType,
            tabId = null,
            navigationTitle = navigationTitle,
        )
        return UriHandlerManager.ResolveIntentInfo(intent, false)
    }

    override fun canResolveInternally(uri: Uri): Boolean {
        val uriHandlers = uriHandlers ?: run {
            exceptionTracker.logWarningException("UriHandlerManager canResolveInternally() called, but uriHandlers is not initialized")
            return false
        }

        return canResolveInternally(uri, uriHandlers)
    }

    override val appDomainRegex: Regex?
        get() = domainsRegex

    /**
     * Both remote-config reads run on the IO dispatcher.
     */
    suspend fun loadHandlers() {
        withContext(Dispatchers.IO) {
            // Entries without a regex are dropped here, so they can never be selected.
            uriHandlers = remoteConfig.getPropertyList("AND_HANDLERS_CONFIG", UriHandler::class.java).filter { it.regex != null }

            remoteConfig.getPropertyList("AND_HANDLERS_DOMAIN", UriHandlerDomain::class.java)
                .map { it.regexDomain }
                .let { regexes ->
                    with(uriHandlers) {
                        if (this == null || isEmpty()) {
                            exceptionTracker.logWarningException("UriHandlerManager unexpected null or empty uriHandlers")
                        }

                        if (regexes.isEmpty()) {
                            exceptionTracker.logWarningException("UriHandlerManager unexpected null or empty domains")
                        } else {
                            // Only assigned when the list is non-empty; an empty list leaves any
                            // earlier domainsRegex in place.
                            domainsRegex = regexes.toRegex(RegexOption.IGNORE_CASE)
                        }
                    }
                }
        }
    }

    /**
     * The skip flag is true only when the matched handler has mustSkipAllNavigation, and the
     * intent is then null.
     */
    private fun resolveIntent(
        uri: Uri,
        uriHandlers: List<UriHandler>,
        resolveByDomainIfNoHandlerMatches: Boolean,
        restrictToNavigationTypes: Set<NavigationType?>?,
    ): UriHandlerManager.ResolveIntentInfo {
        val uriHandler = resolveHandler(uri, uriHandlers)
        if (uriHandler != null) {
            if (uriHandler.mustSkipAllNavigation) {
                return UriHandlerManager.ResolveIntentInfo(null, true)
            }

            return UriHandlerManager.ResolveIntentInfo(
                resolveIntent(uri, uriHandler, restrictToNavigationTypes),
                false,
            )
        }

        return UriHandlerManager.ResolveIntentInfo(
            if (resolveByDomainIfNoHandlerMatches) {
                resolveIntentByDomain(uri, null, restrictToNavigationTypes)
            } else {
                null
            },
            false,
        )
    }

    private fun createWebBrowserIntent(uri: Uri): Intent? {
        return WebBrowserUtils.createWebBrowserIntent(uri)
    }

    /**
     * Unless notInWLDomain is set, a handler applies only on app domains: any other host goes to
     * the browser whatever the controller type. Unlisted controller types fall back to
     * domain-based resolution that keeps this handler's web view settings.
     */
    private fun resolveIntent(uri: Uri, uriHandler: UriHandler, restrictToNavigationTypes: Set<NavigationType?>?): Intent? {
        if (!uriHandler.notInWLDomain) {
            val uriHost = uri.host
            if (!isWLDomain(uriHost)) {
                return createWebBrowserIntent(uri)
            }
        }

        return when (uriHandler.controllerType) {
            ControllerType.NATIVE -> resolveNativeIntent(uri, uriHandler, restrictToNavigationTypes)

            ControllerType.WEBVIEW -> resolveWebViewIntent(uri, uriHandler, restrictToNavigationTypes)

            ControllerType.EXTERNAL -> createWebBrowserIntent(uri)

            else -> resolveIntentByDomain(uri, uriHandler, restrictToNavigationTypes)
        }
    }

    /**
     * Returns null, after logging, when nativeId is missing or the resolver cannot build an
     * intent.
     */
    private fun resolveNativeIntent(uri: Uri, uriHandler: UriHandler, restrictToNavigationTypes: Set<NavigationType?>?): Intent? {
        val nativeId = uriHandler.nativeId

        if (nativeId.isNullOrBlank()) {
            exceptionTracker.logWarningException("UriHandlerManager, unexpected uriHandler with native controllerType and null or blank nativeId, for uri=$uri")
            return null
        }

        val intent = internalIntentResolver.createNativeIntent(
            uri = uri,
            nativeId = nativeId,
            navigationType = determineEffectiveNavigationType(uriHandler, restrictToNavigationTypes),
            tabId = uriHandler.tabId,
            navigationTitle = uriHandler.navigationTitle,
            webViewId = uriHandler.customWebviewId,
        )
        if (intent == null) {
            exceptionTracker.logWarningException("UriHandlerManager, can not resolve native Intent for nativeId=$nativeId uri=$uri")
        }

        return intent
    }

    /**
     * A null handler requests DEFAULT_NAVIGATION_TYPE.
     */
    private fun determineEffectiveNavigationType(
        uriHandler: UriHandler?,
        restrictToNavigationTypes: Set<NavigationType?>?,
    ): NavigationType {
        val navigationType = uriHandler?.navigationType ?: DEFAULT_NAVIGATION_TYPE

        return determineEffectiveNavigationType(
            navigationType = navigationType,
            controllerType = uriHandler?.controllerType,
            webViewId = uriHandler?.customWebviewId,
            restrictToNavigationTypes = restrictToNavigationTypes,
        )
    }

    /**
     * Example: PUSH requested with allowed set {MODAL} gives MODAL. PUSH with a null or empty set
     * stays PUSH. MODAL requested stays MODAL whatever the set.
     */
    private fun determineEffectiveNavigationType(
        navigationType: NavigationType,
        controllerType: ControllerType?,
        webViewId: String?,
        restrictToNavigationTypes: Set<NavigationType?>?,
    ): NavigationType {
        // A navigation type outside the allowed set falls back to the default restricted one
        val effectiveNavigationType = if (navigationType != DEFAULT_RESTRICTED_NAVIGATION_TYPE &&
            !restrictToNavigationTypes.isNullOrEmpty() && navigationType !in restrictToNavigationTypes
        ) {
            // MODAL is still returned when the allowed set excludes it; only a warning is logged.
            if (DEFAULT_RESTRICTED_NAVIGATION_TYPE !in restrictToNavigationTypes) {
                exceptionTracker.logWarningException("Unexpected DEFAULT_RESTRICTED_NAVIGATION_TYPE=$DEFAULT_RESTRICTED_NAVIGATION_TYPE not in restrictToNavigationTypes=$restrictToNavigationTypes")
            }
            DEFAULT_RESTRICTED_NAVIGATION_TYPE
        } else {
            navigationType
        }

        return effectiveNavigationType
    }

    /**
     * Without a handler, the web view id, tab and title are null and the navigation type starts
     * from PUSH.
     */
    private fun resolveWebViewIntent(uri: Uri, uriHandler: UriHandler?, restrictToNavigationTypes: Set<NavigationType?>?): Intent? {
        return if (uriHandler != null) {
            internalIntentResolver.createWebViewIntent(
                uri = uri,
                webViewId = uriHandler.customWebviewId,
                navigationType = determineEffectiveNavigationType(uriHandler, restrictToNavigationTypes),
                tabId = uriHandler.tabId,
                navigationTitle = uriHandler.navigationTitle,
            )
        } else {
            internalIntentResolver.createWebViewIntent(
                uri = uri,
                webViewId = null,
                navigationType = determineEffectiveNavigationType(null, restrictToNavigationTypes),
                tabId = null,
                navigationTitle = null,
            )
        }
    }

    private fun resolveIntentByDomain(
        uri: Uri,
        uriHandler: UriHandler?,
        restrictToNavigationTypes: Set<NavigationType?>?,
    ): Intent? {
        return if (isWLDomain(uri.host)) {
            resolveWebViewIntent(uri, uriHandler, restrictToNavigationTypes)
        } else {
            createWebBrowserIntent(uri)
        }
    }

    private fun canResolveInternally(uri: Uri, uriHandlers: List<UriHandler>): Boolean {
        // No matching handler means false; unlike resolveIntent, there is no domain fallback here.
        val handler = resolveHandler(uri, uriHandlers) ?: return false
        if (handler.mustSkipAllNavigation || handler.controllerType == ControllerType.EXTERNAL) return false

        // This mirrors the domain check in routing. It reports true for any matching handler that
        // would not be skipped or diverted to the browser, even if its native intent later fails.
        return handler.notInWLDomain || isWLDomain(uri.host)
    }

    private fun resolveHandler(uri: Uri, uriHandlers: List<UriHandler>): UriHandler? {
        // A null country returns no handler, so resolveIntent with fallback then routes by domain
        // alone.
        val countryCode = countryCodeProvider.countryCode

        if (countryCode == null) {
            exceptionTracker.logWarningException("UriHandlerManager unexpected null countryCode")
            return null
        }

        return resolveHandler(uri, uriHandlers, countryCode, appVersionCode)
    }

    private fun resolveHandler(uri: Uri, uriHandlers: List<UriHandler>, countryCode: String, appVersionCode: Int): UriHandler? {
        val path = uri.path
        if (path == null) {
            exceptionTracker.logWarningException("UriHandlerManager unexpected null Uri path, uri=$uri")
            return null
        }

        if (uriHandlers.isEmpty()) {
            exceptionTracker.logWarningException("UriHandlerManager resolveHandler() called, but uriHandlers is empty")
            return null
        }

        val matchingHandlers = getMatchingHandlers(uri, uriHandlers, countryCode, appVersionCode)
        // The size check keeps the non-null assertion sound. The stdlib maxWithOrNull keeps the
        // earlier element on ties, so among equally ranked handlers the first in config order
        // wins.
        val uriHandler = if (matchingHandlers.size > 1) {
            matchingHandlers.maxWithOrNull(UriHandlerPrecedenceComparator)!!
        } else {
            matchingHandlers.firstOrNull()
        }

        if (LOG_HANDLER_CONFLICTS && uriHandler != null) {
            logHandlerConflictsIfNeeded(uri, uriHandler, matchingHandlers)
        }

        return uriHandler
    }

    private fun getMatchingHandlers(
        uri: Uri,
        uriHandlers: List<UriHandler>,
        countryCode: String,
        appVersionCode: Int,
    ): List<UriHandler> {
        return uriHandlers.filter {
            matches(it, uri, countryCode, appVersionCode)
        }
    }

    private fun matches(handler: UriHandler, uri: Uri, countryCode: String, versionCode: Int): Boolean {
        // A missing build number counts as 0, so it passes any non-negative version; for example,
        // a handler active since 120 is excluded when appVersionCode is 118. A missing country
        // list passes every country, and the country check ignores case.
        val passVersion = (handler.onlyActiveSinceBuildNumber ?: 0) <= versionCode
        val passCountry = handler.onlyActiveCountries?.contains(countryCode, ignoreCase = true) ?: true
        val passRegex = matches(handler, uri)
        return passVersion && passCountry && passRegex
    }

    /**
     * Regex.matches needs the whole string to match, so a pattern "/shop" does not match the path
     * "/shop/item". mustMatchPathAndQuery chooses whether the pattern is tested against the path
     * alone or against pathAndQuery.
     */
    private fun matches(handler: UriHandler, uri: Uri): Boolean {
        val path = uri.path ?: return false

        return if (handler.mustMatchPathAndQuery) {
            handler.regex?.matches(uri.pathAndQuery()) ?: false
        } else {
            handler.regex?.matches(path) ?: false
        }
    }

    private fun logHandlerConflictsIfNeeded(uri: Uri, selectedHandler: UriHandler, matchingHandlers: List<UriHandler>) {
        // A conflict is another match that ranks equal to the selected handler.
        val conflictHandlers = matchingHandlers.filter {
            it != selectedHandler && UriHandlerPrecedenceComparator.compare(selectedHandler, it) == 0
        }

        if (conflictHandlers.isNotEmpty()) {
            val selectedHandlerRegex = selectedHandler.regex
            val conflictHandlersRegexes = conflictHandlers.map { it.regex }

            exceptionTracker.logWarningException("UriHandler conflict for uri=$uri (selected handler regex=$selectedHandlerRegex, conflict handler regexes=$conflictHandlersRegexes)")
        }
    }

    private fun isWLDomain(domain: String?): Boolean {
        // A null host or an unloaded pattern counts as outside the app domain; the match is
        // whole-string and case-insensitive.
        return domain != null && domainsRegex?.matches(domain) == true
    }

    // Country-restricted handlers rank above unrestricted ones, then higher build numbers win
    private object UriHandlerPrecedenceComparator : Comparator<UriHandler> {

        /**
         * Example: a handler with a country list and no build number outranks one without
         * countries at build 500. When both have country lists, build 300 beats build 200. When
         * neither has one, a missing build number counts as 0.
         */
        override fun compare(uriHandler1: UriHandler, uriHandler2: UriHandler): Int {
            return when {
                uriHandler1.onlyActiveCountries == null && uriHandler2.onlyActiveCountries != null -> -1
                uriHandler1.onlyActiveCountries != null && uriHandler2.onlyActiveCountries == null -> 1
                else -> (uriHandler1.onlyActiveSinceBuildNumber ?: 0)
                    .compareTo(uriHandler2.onlyActiveSinceBuildNumber ?: 0)
            }
        }
    }
}
