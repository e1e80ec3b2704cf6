/*
 * Resolves the reels API call. It loads the reels model from a new repository instance, has the
 * adapter build a carousel section from it and wraps the result in a Reels response. The work runs
 * on Dispatchers.IO unless another context is injected.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallReelsAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.TripModeReelsRepositoryFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApiCallReelsResolver(
    private val adapter: ApiCallReelsAdapter,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
): ApiCallResolver {

    /**
     * The name comparison ignores case, so "API_REELS" also matches.
     */
    override fun canResolver(apiName: String): Boolean =
        apiName.equals(apiCallIdentifyName, true)

    override val apiCallIdentifyName: String = API_CALL_REELS

    override suspend fun execute(screenName: String): ApiResponseContent = withContext(coroutineContext) {
        // The section is null when loading or building throws, and also when the adapter finds
        // fewer than three reels. In both cases the response is still returned, with no section.
        val section: DespegarSection? = try {
            val reels = TripModeReelsRepositoryFactory.create().getReelsModel()
            adapter.getSection(reels, screenName ?: SECTION_NAME)
        } catch (exception: Exception) {
            null
        }

        ApiTripModeResponse.Reels(section, screenName ?: SECTION_NAME)
    }

    companion object {
        private const val SECTION_NAME = "reels"
        private const val API_CALL_REELS = "api_reels"
    }
}
