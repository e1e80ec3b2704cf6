/*
 * Defines the payloads the trip-mode resolvers receive: screen or section data plus a name, and
 * for flight status an optional fallback Uri.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model

import android.net.Uri
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

sealed class ApiTripModeResponse: ApiResponseContent() {

    /**
     * Each nested class extends ApiResponseContent directly, which is what lets it be passed to
     * handlerResponse.
     */
    data class NearCity(
        val data: DespegarScreen?,
        val screenName: String?
    ): ApiResponseContent()

    data class Reels(
        val data: DespegarSection?,
        val sectionName: String
    ): ApiResponseContent()

    data class FlightStatus(
        val data: DespegarScreen?,
        val fallbackUri: Uri?,
        val screenName: String?
    ): ApiResponseContent()

}
