/*
 * Loads the home domain model on the injected dispatcher and passes it through HomeDtoAdapter. The
 * remote config service is asked first, and the local one is used when the remote one returns
 * null. getHomeDto and getHomeDtoLoyaltyBalance both call getHomeModel, so their withContext
 * blocks nest on the same dispatcher. The loyalty variant returns null without loading any config
 * when loyalty is disabled.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeDtoAdapter
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeConfigServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeRepositoryImpl(
    private val remoteConfigService: HomeConfigServices,
    private val localConfigServices: HomeConfigServices,
    private val loyaltyManager: LoyaltyManager,
    private val homeDtoAdapter: HomeDtoAdapter,
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO,
) : HomeRepository{

    override suspend fun getHomeModel(): HomeDomainModel? {
        return withContext(coroutineContext){
            // Remote config first, bundled local config as fallback
            val model = remoteConfigService.getHomeDto()
            model ?: localConfigServices.getHomeDto()
        }
    }

    override suspend fun getHomeDto(): HomeDto {
        return withContext(coroutineContext){
            // The model can still be null when both services return null, and adaptHomeDto
            // receives it unchanged.
            val model = getHomeModel()
            return@withContext homeDtoAdapter.adaptHomeDto(model)
        }
    }

    override suspend fun getHomeDtoLoyaltyBalance(): HomeDto? {
        return withContext(coroutineContext){
            // Checking this before getHomeModel means a disabled loyalty feature triggers no
            // config lookup at all.
            if (!loyaltyManager.isEnableLoyalty()) return@withContext null
            val model = getHomeModel()
            val loyaltyBalance = loyaltyManager.getLoyalty()
            return@withContext homeDtoAdapter.adaptHomeDto(model,loyaltyBalance)
        }
    }

}
