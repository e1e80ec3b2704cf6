/*
 * Claims search-box product links whose path is a single category segment, and only for users in
 * the test branch of the SHIFU_NATIVE A/B test. Matching links are turned into an intent by the
 * navigator and opened with home in the back stack.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeSearchBoxNavResolver(
    private val abManager: ABTestingManager = AbstractApplication.instance.applicationServices.abTestingManager
) : NavigationResolver {

    override fun canResolve(link: String?, context: Context?): Boolean {
        val path = link?.let {
            Uri.parse(it).path
        }

        val pathIsModal = path?.matches(regex) ?: false

        // The A/B branch is only queried when the path matches
        return pathIsModal && abManager.getTestBranch(
            AbstractApplication.instance.applicationServices.upaId,
            "SHIFU_NATIVE",
        ) == ABTestBranch.TestBranch
    }

    override fun navigate(link: String?, context: Context) {
        val navigator = AbstractApplication.instance.applicationServices.navigator
        // A null intent leaves navigation untouched.
        val intent = navigator.getIntent(context, Uri.parse(link))
        intent?.let {
            AbstractApplication.instance.applicationServices.navigator.startActivityWhitHomeInStack(context, it)
        }
    }

    override val navigationId: String
        get() = NAVIGATION_ID

    companion object {
        private const val NAVIGATION_ID = "TRIP_MODE_SEARCH_BOX_NAV_RESOLVER"
        /**
         * Anchored at both ends, with one optional trailing slash after the segment.
         */
        private val regex = """^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|seguro-viagem|seguro-de-viaje|traslados|transfer)/?$""".toRegex()
    }
}
