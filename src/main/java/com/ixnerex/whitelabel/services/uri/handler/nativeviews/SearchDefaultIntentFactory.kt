/*
 * Builds the search web view Intent for the same search-vertical paths as SearchBoxIntentFactory,
 * but without rewriting the URL. The fragment arguments come from the incoming URI unchanged.
 * Tracking receives only that URI. SearchIntentAbstractFactory uses this class outside the A/B
 * test branch and always passes DISPLAY_AS_ROOT as the navigation type.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.tracker.SearchBoxTraceTracker
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator

import kotlin.text.Regex

internal class SearchDefaultIntentFactory(context: Context) : IntentCreator(context), NativeIntentFactory {

    override fun canResolve(uri: Uri): Boolean {
        // Path-only check: a null path gives false, and query and host play no part.
        return uri.path?.let { viewRegex.matches(it) } ?: false
    }

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent {
        // Tracking runs before the Intent is built, so it is recorded even though nothing here
        // confirms the screen opens.
        SearchBoxTraceTracker.trackOpenSearchBox(uri)
        return createIntent(
            FragmentInfo(WebViewFragment::class.java, getBundle(uri, navigationType, navigationTitle, webViewId)),
            navigationType,
            tabId
        )
    }

    /**
     * This pattern is identical to the one in SearchBoxIntentFactory, so both classes accept
     * exactly the same paths, such as "/vuelos" or "/vuelos/".
     */
    override val viewRegex = "^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|seguro-viagem|seguro-de-viaje|traslados|transfer)/?$".toRegex()

    private fun getBundle(uri: Uri, navigationType: NavigationType, navigationTitle: String?, webViewId: String? = null): Bundle {
        return FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle, webViewId)
    }
}
