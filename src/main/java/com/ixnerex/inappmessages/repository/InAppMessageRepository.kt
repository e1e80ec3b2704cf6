package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.domain.model.Campaign

/**
 * Repository responsible for fetching in-app campaigns.
 */
interface InAppMessageRepository {
    
    /**
     * Fetches the list of campaigns.
     */
    suspend fun fetchCampaigns(
        countryCode: String,
        companyId: String?,
        upaId: String?,
        socialId: String?,
        locale: String?
    ): List<Campaign>
}
