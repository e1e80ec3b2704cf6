/*
 * Wraps the in-app message service calls, each result going through the inherited getResult so
 * callers receive a Resource rather than a raw response. It holds no state; all parameters are
 * passed through unchanged, nulls included.
 */
package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.api.BaseRemoteDataSource
import com.ixnerex.inappmessages.api.Resource
import com.ixnerex.inappmessages.domain.InAppMessagesServices
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignDetail

class InAppRemoteDataSource(private val service: InAppMessagesServices) : BaseRemoteDataSource() {

    suspend fun getCampaigns(
        countryCode: String?,
        companyId: String?,
        upaId: String?,
        socialId: String?,
        locale: String?
    ): Resource<List<Campaign>?> =
        getResult { service.getCampaigns(countryCode, companyId, upaId, socialId, locale) }

    /**
     * Same as getCampaigns, plus campaignId; a null campaignId is still passed on to the service.
     */
    suspend fun getCampaignDetails(
        countryCode: String?,
        companyId: String?,
        campaignId: String?,
        upaId: String?,
        socialId: String?,
        locale: String?
    ): Resource<CampaignDetail?> =
        getResult { service.getCampaignDetails(countryCode, companyId, campaignId, upaId, socialId, locale) }
}
