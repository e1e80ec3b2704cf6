package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.api.Resource
import com.ixnerex.inappmessages.commons.adapters.CampaignTrackDataBuilder
import com.ixnerex.inappmessages.commons.enums.DialogActionType
import com.ixnerex.inappmessages.commons.extentions.map
import com.ixnerex.inappmessages.domain.model.CampaignContentType
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 * Implementation of the [InAppMessageRepository].
 *
 * The functionality of this class is to obtain campaigns, which can be from a remote data source or a local storage one.
 *
 * @param inAppRemoteDataSource The [InAppRemoteDataSource] which is a data source from a remote server.
 * @param inAppLocalCache The [InAppLocalCache] where the obtained campaigns are stored per social id and country.
 * @param coroutineContext The [CoroutineContext] which indicates what will be the dispatcher in which the suspension functions
 * will be executed and the context in which the flows will be operated.
 */
class InAppMessageRepositoryImp(
    private val inAppRemoteDataSource: InAppRemoteDataSource,
    private val inAppLocalCache: InAppLocalCache,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : InAppMessageRepository {

    /**
     * Shared by every fetchCampaigns call on this instance; it is not reentrant, so code inside
     * the lock must not call fetchCampaigns again.
     */
    private val mutex = Mutex()

    /**
     * The campaigns are requested from the [inAppRemoteDataSource] and, if they have [Campaign.contentType] on demand,
     * their details are requested one after another.
     *
     * A synchronization is made to control that only one campaign request is executed at a time.
     *
     * After obtaining the campaigns, the details of the [CampaignContentType.ON_DEMAND] ones are added to the
     * corresponding [Campaign]. Only a successful response is tracked and stored in the local cache.
     *
     * @param countryCode The country code to which the campaigns will be retrieved.
     * @param companyId The company id to which the campaigns will be retrieved.
     * @param upaId The search campaigns are done according to the user's upaId.
     * @param socialId The social id of the user, also used as cache key.
     * @param locale The locale to determine which language the campaigns will be translated.
     */
    override suspend fun fetchCampaigns(
        countryCode: String,
        companyId: String?,
        upaId: String?,
        socialId: String?,
        locale: String?,
    ): List<Campaign> = withContext(coroutineContext) {
        // The whole check-fetch-store sequence runs under one lock, so concurrent callers queue
        // and the second one finds the cache the first one filled instead of issuing a duplicate
        // request.
        mutex.withLock {
            // Check if there's a cached response for the given socialId and userCountry.
            // If a cache is found, return the list of campaigns from the cache.
            inAppLocalCache.getCache(socialId = socialId, countryCode = countryCode)?.let {
                // Returning from withContext ends the lock block too, so a cache hit skips the
                // network and leaves tracking and caching untouched; a cached empty list is still
                // returned as-is.
                return@withContext it.campaigns
            }

            when (val campaignResult = getCampaigns(countryCode, companyId, upaId, socialId, locale)) {
                is Resource.Success -> {
                    val campaignsMapped: MutableList<Campaign> = mutableListOf()
                    // A success with null data gives an empty list, which is still tracked and
                    // cached.
                    campaignResult.data?.forEach { campaign ->
                        if (campaign.contentType == CampaignContentType.ON_DEMAND) {
                            // Details are fetched one at a time inside the loop, so N on-demand
                            // campaigns cost N sequential requests while the lock is held.
                            val campaignDetailsResult = getCampaignDetails(
                                campaign.id, countryCode, companyId, upaId, socialId, locale
                            )

                            when (campaignDetailsResult) {
                                is Resource.Success -> {
                                    // An on-demand campaign is dropped when its detail fails or
                                    // has no content; only campaigns with content reach the list
                                    // that is tracked and cached.
                                    campaignDetailsResult.data?.content?.let { content ->
                                        campaign.content = content
                                        campaignsMapped.add(campaign)
                                    }
                                }

                                is Resource.Error -> {
                                    InAppMessages.loggerException?.logWarningExceptionInAppMessage(
                                        message = "The detail of the campaign could not be obtained when it is on demand, campaignId = ${campaign.id}",
                                        throwable = campaignDetailsResult.exception
                                    )
                                }

                                else -> Unit
                            }
                        } else {
                            campaignsMapped.add(campaign)
                        }
                    }

                    // Tracking reports the filtered list, so dropped on-demand campaigns are not
                    // counted.
                    InAppMessages.analyticsTracker?.inAppMessageTrack(
                        action = DialogActionType.RESPONSE.alias,
                        category = "campaigns",
                        data = CampaignTrackDataBuilder.buildCampaignsTrackData(campaignsMapped)
                    )
                    // The cache key is the socialId and countryCode pair; both may be null, and
                    // the cache is written only after a successful campaign response.
                    inAppLocalCache.addCache(socialId = socialId, countryCode = countryCode, campaigns = campaignsMapped)
                    campaignsMapped
                }

                is Resource.Error -> {
                    // Only 4xx errors are logged; other codes and the non-success, non-error case
                    // yield an empty list quietly, and nothing is cached, so the next call
                    // retries.
                    if (campaignResult.httpCode in 400..499) {
                        InAppMessages.loggerException?.logWarningExceptionInAppMessage(
                            message = "Could not get campaigns, status code: ${campaignResult.httpCode}",
                            throwable = campaignResult.exception
                        )
                    }
                    mutableListOf()
                }

                else -> {
                    mutableListOf()
                }
            }
        }
    }

    /**
     * Always runs on Dispatchers.IO, whatever coroutineContext the repository was given.
     */
    private suspend fun getCampaigns(
        countryCode: String?,
        companyId: String?,
        upaId: String?,
        socialId: String?,
        locale: String?
    ): Resource<List<Campaign>?> = withContext(Dispatchers.IO) {
        // Invalid campaigns are filtered out before any detail request, so no detail is fetched
        // for a campaign that fails isValid().
        inAppRemoteDataSource.getCampaigns(countryCode, companyId, upaId, socialId, locale).map { data ->
            data?.filter { it.isValid() }
        }
    }

    /**
     * socialId defaults to null here, but the single call site always passes it.
     */
    private suspend fun getCampaignDetails(
        campaignId: String,
        countryCode: String?,
        companyId: String?,
        upaId: String?,
        socialId: String? = null,
        locale: String?
    ): Resource<CampaignDetail?> = withContext(Dispatchers.IO) {
        inAppRemoteDataSource.getCampaignDetails(
            countryCode = countryCode,
            companyId = companyId,
            campaignId = campaignId,
            upaId = upaId,
            socialId = socialId,
            locale = locale
        )
    }
}
