/*
 * Picks the first native-view factory in a fixed list whose canResolve accepts the URI and lets it
 * build the Intent. If none accepts it, a NAVIGATION breadcrumb with the request details is logged
 * and the navigator's home Intent is returned, so callers still get an Intent.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

internal class NativeIntentAbstractFactory(context: Context) : IntentCreator(context), IntentFactory {

    /**
     * List order matters: firstOrNull stops at the first factory that answers true, so if two
     * patterns overlap, the earlier entry wins.
     */
    private val nativeIntentResolverList: List<NativeIntentFactory> = listOf(
        MyAccountIntentFactory(context),
        InstallWidgetIntentFactory(context)
    )

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent {

        // This is null only when no factory in the list claims the URI.
        val intent = nativeIntentResolverList
            .firstOrNull { it.canResolve(uri) }
            ?.createIntent(uri, navigationType, tabId, navigationTitle, webViewId)

        if (intent != null) {
            return intent
        }

        // The breadcrumb records the URI, navigation type, tab and title, with a fixed nativeId
        // value. The webViewId is not included.
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
            "NAVIGATION",
            mapOf(
                "error_message" to "Error trying to get Intent for native view",
                "nativeId" to "customNative",
                "uri" to uri.toString(),
                "navigationType" to navigationType,
                "tabId" to tabId,
                "navigationTitle" to navigationTitle
            )
        )

        return AbstractApplication.instance.applicationServices.navigator.getHomeIntent(context)
    }

}
