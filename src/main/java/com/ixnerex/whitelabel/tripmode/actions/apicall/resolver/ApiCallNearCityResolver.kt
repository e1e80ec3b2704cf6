/*
 * Resolves the near-cities API call. On the given context it asks a newly created repository for
 * an already built screen, then wraps that screen with the caller's screenName in a NearCity
 * response.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiCallNearCityResolver(
    private val coroutineContext: CoroutineContext = Dispatchers.IO
): ApiCallResolver {

    /**
     * The name comparison ignores case.
     */
    override fun canResolver(apiName: String): Boolean =
        apiName.equals(apiCallIdentifyName, true)

    override val apiCallIdentifyName: String = API_CALL_NEAR_CITIES

    override suspend fun execute(screenName: String): ApiResponseContent = withContext(coroutineContext) {
        // Each call creates a new repository through the factory. Any exception becomes a null
        // screen, so a response is still returned instead of the error being passed on.
        val screen: DespegarScreen? = try {
            TripModeNearCityRepositoryFactory.create().getNearCityModel()
        } catch (exception: Exception) {
            null
        }

        ApiTripModeResponse.NearCity(screen, screenName)
    }

    companion object {
        private const val API_CALL_NEAR_CITIES = "api_near_cities"
    }
}
