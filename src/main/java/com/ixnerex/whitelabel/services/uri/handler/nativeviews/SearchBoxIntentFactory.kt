/*
 * Builds the search-box web view Intent for search-vertical paths after rewriting the URI with
 * SearchBoxUrlAdapter and remote configuration. createIntent adapts the URL first. It then tracks
 * the open event with both the original and the adapted URI. Finally it wraps a WebViewFragment
 * whose arguments come from the adapted URI. SearchIntentAbstractFactory uses this class only in
 * the A/B test branch.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.searchbox.SearchBoxUrlAdapter
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.tracker.SearchBoxTraceTracker
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator

import kotlin.text.Regex

/**
 * remoteConfig defaults to the RemoteConfig object but can be passed in, for example to supply
 * other configuration.
 */
internal class SearchBoxIntentFactory(
    context: Context,
    private val remoteConfig: RemoteConfig = RemoteConfig
) : IntentCreator(context), NativeIntentFactory {

    override fun canResolve(uri: Uri): Boolean {
        return uri.path?.let { viewRegex.matches(it) } ?: false
    }

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent {
        // The fragment arguments below are built from shiftedUrl, not from the incoming uri, so
        // the web view loads the adapted address.
        val shiftedUrl = SearchBoxUrlAdapter.getUrl(remoteConfig, uri)
        SearchBoxTraceTracker.trackOpenSearchBox(uri, shiftedUrl)
        return createIntent(
            FragmentInfo(WebViewFragment::class.java, getBundle(shiftedUrl, navigationType, navigationTitle, webViewId)),
            navigationType,
            tabId
        )
    }

    /**
     * The whole path must equal one segment from the list, with at most one trailing slash:
     * "/hoteles" and "/hoteles/" match, "/hoteles/buenos-aires" does not.
     */
    override val viewRegex = "^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|seguro-viagem|seguro-de-viaje|traslados|transfer)/?$".toRegex()

    /**
     * webViewId defaults to null, but createIntent always passes its own value through.
     */
    private fun getBundle(uri: Uri, navigationType: NavigationType, navigationTitle: String?, webViewId: String? = null): Bundle {
        return FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle, webViewId)
    }

}
