/*
 * Loads in-app campaign styles from the AND_INAPP_CONFIG remote-config property and keeps the
 * first non-null result for later calls. A mutex serializes callers on the IO dispatcher, so only
 * one load runs at a time.
 */
package com.ixnerex.whitelabel.services.appContext

import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object InAppMessageStyleRepository {

    private val mutex = Mutex()

    // Cached after the first successful load from remote config
    private var campaignStyles : CampaignStyles? = null

    /**
     * A null result or an exception is not cached, so the next call reads remote config again;
     * both failure cases are logged as warnings.
     */
    suspend fun getInAppStyle(): CampaignStyles? = withContext(Dispatchers.IO) {
        mutex.withLock {
            if (campaignStyles == null){
                try {
                val ruleStyles = RemoteConfig.getProperty(
                    "AND_INAPP_CONFIG",
                    com.ixnerex.whitelabel.home.domain.CampaignStyles::class.java
                )
                    // Converts the home-domain style model into the module's CampaignStyles; a
                    // missing property leaves the cache null.
                    campaignStyles = ruleStyles?.wrapperModuleInAppMessageStyles()
                    if(campaignStyles == null){
                        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("inApp Message styles could not be loaded")
                    }
                    return@withContext campaignStyles
                } catch (e: Exception) {
                    AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("could not get inApp styles", e)
                    return@withContext null
                }
            } else {
                return@withContext campaignStyles
            }
        }
    }
}
