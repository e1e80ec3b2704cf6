/*
 * Suspending contract for loading the home domain model, which may be absent, and the HomeDto
 * views built from it.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto

interface HomeRepository {
    suspend fun getHomeModel(): HomeDomainModel?
    suspend fun getHomeDto(): HomeDto
    suspend fun getHomeDtoLoyaltyBalance(): HomeDto?
}
