package com.ixnerex.inappmessages.domain

import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignDetail
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both calls return the raw Response, so callers must check the HTTP status and a possibly null
 * body themselves.
 */
interface InAppMessagesServices {

    /**
     * Retrieves campaigns for the specified parameter.
     *
     * @param countryCode The country code for which campaigns are requested (this is a path parameter).
     * @param companyId The company ID for which campaigns are requested (this is a path parameter).
     * @param upaId The UPA ID for which campaigns are requested.
     * @param socialId The social ID for which campaigns are requested (this is an optional query parameter).
     * @param locale The locale for which campaigns are requested (this is a query parameter).
     * @return A Response containing a list of Campaign objects.
     */

    @GET("kauai/in-app/campaigns/{countryCode}/{companyId}/{upaId}")
    suspend fun getCampaigns(
        @Path("countryCode") countryCode: String?,
        @Path("companyId") companyId: String?,
        @Path("upaId") upaId: String?,
        @Query("social_id") socialId: String?,
        @Query("locale") locale: String?
    ): Response<List<Campaign>>

    /**
     * Retrieves details for a specific campaign.
     *
     * @param countryCode The country code for which campaign details are requested.
     * @param companyId The company ID for which campaign details are requested.
     * @param campaignId The ID of the campaign for which details are requested.
     * @param upaId The UPA ID for which campaign details are requested.
     * @param socialId The social ID for which campaign details are requested.
     * @param locale The locale for which campaign details are requested.
     * @return A Response containing CampaignDetail object.
     */

    @GET("kauai/in-app/render/{countryCode}/{companyId}/{campaignId}/{upaId}")
    suspend fun getCampaignDetails(
        @Path("countryCode") countryCode: String?,
        @Path("companyId") companyId: String?,
        @Path("campaignId") campaignId: String?,
        @Path("upaId") upaId: String?,
        @Query("social_id") socialId: String?,
        @Query("locale") locale: String?
    ): Response<CampaignDetail>
}
