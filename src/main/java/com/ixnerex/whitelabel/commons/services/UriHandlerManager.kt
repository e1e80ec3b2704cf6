/*
 * Declares how a Uri becomes an Intent for in-app navigation. The three resolveIntent overloads
 * take navigation context, an explicit handler list, or only an optional set of allowed navigation
 * types. Each returns the Intent together with a flag marking an intentional skip.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler

/**
 * Handles and resolves Intents for internal navigation.
 */
interface UriHandlerManager {

    fun resolveIntent(uri: Uri, webViewId: String?, navigationType: NavigationType, navigationTitle: String?, restrictToNavigationTypes: Set<NavigationType?>?): ResolveIntentInfo

    fun resolveIntent(uri: Uri, uriHandlers: List<UriHandler>, restrictToNavigationTypes: Set<NavigationType?>?): ResolveIntentInfo

    fun resolveIntent(uri: Uri, restrictToNavigationTypes: Set<NavigationType?>? = null): ResolveIntentInfo

    fun canResolveInternally(uri: Uri): Boolean

    val appDomainRegex: Regex?

    data class ResolveIntentInfo(val intent: Intent?, val intentionallySkipped: Boolean)
}
