/*
 * Sets up and drives in-app message campaigns from one singleton. initInAppMessages must run
 * first: it stores the context and scope, then builds preference-backed campaign storage, a
 * matcher, and a repository over a remote source and a local cache. notifyEvent records a pending
 * trigger and starts background loads of campaigns and styles on the external scope.
 * enableInAppMessages attaches an activity delegate that loads campaigns. Push payloads become
 * campaign data paired with the last loaded styles and are posted to a LiveData.
 */
package com.ixnerex.inappmessages

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.ixnerex.inappmessages.api.ApiProviderService
import com.ixnerex.inappmessages.commons.MobileInteractionAnalyticsConstants
import com.ixnerex.inappmessages.commons.adapters.CampaignMatcher
import com.ixnerex.inappmessages.commons.adapters.CampaignStorage
import com.ixnerex.inappmessages.commons.enums.DialogActionType
import com.ixnerex.inappmessages.commons.push.CampaignPushMapper
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.inappmessages.lifecycle.ConsumableValue
import com.ixnerex.inappmessages.lifecycle.InAppActivityDelegate
import com.ixnerex.inappmessages.repository.InAppLocalCache
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.inappmessages.repository.InAppMessageRepositoryImp
import com.ixnerex.inappmessages.repository.InAppRemoteDataSource
import com.ixnerex.inappmessages.storage.InAppSharedPreferences
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object InAppMessages {

    /**
     * Only initInAppMessages sets this. The isInitialized checks below let calls made before setup
     * return or yield null instead of throwing.
     */
    private lateinit var inAppMessagesContext : InAppMessagesContext
    /**
     * Readable from outside but assigned only in initInAppMessages. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository : InAppMessageRepository
        private set
    /**
     * Written on an IO thread by preloadStyles. Until a load finishes it is null, so an earlier
     * push carries null styles.
     */
    private var campaignStyles: CampaignStyles? = null
    internal lateinit var campaignStorage: CampaignStorage
        private set
    internal lateinit var campaignMatcher: CampaignMatcher
        private set
    /**
     * Holds the latest trigger from notifyEvent. A second call overwrites an unconsumed one, and
     * pendingEventExecuted resets it to null.
     */
    internal var pendingEvent: String? = null
        private set
    /**
     * Background loads are skipped until this is set.
     */
    private lateinit var externalScope: CoroutineScope

    /**
     * postValue allows posting from any thread, and each ConsumableValue carries one pushed
     * campaign.
     */
    internal val inAppMessageNotificationPush = MutableLiveData<ConsumableValue<CampaignData>>()

    /**
     * Each call rebuilds storage, matcher and repository, so a repeat call replaces the previous
     * local cache with a new one.
     */
    fun initInAppMessages(appContext: InAppMessagesContext, externalScope: CoroutineScope = GlobalScope) {
        inAppMessagesContext = appContext
        InAppMessages.externalScope = externalScope
        val sharedPreferences = InAppSharedPreferences.getSharedPreferences(inAppMessagesContext.context)
        campaignStorage = CampaignStorage(sharedPreferences)
        campaignMatcher = CampaignMatcher(campaignStorage, NotificationPermissionChecker, LocationPermissionChecker)
        val requestService = ApiProviderService.create()
        val remoteDataSource = InAppRemoteDataSource(requestService)
        val localCache = InAppLocalCache()
        repository = InAppMessageRepositoryImp(remoteDataSource, localCache)
    }

    private fun preloadCampaigns() {
        // Before setup, notifyEvent only records the event and loads nothing.
        if (!InAppMessages::externalScope.isInitialized) return
        externalScope.launch(Dispatchers.IO) {
            try {
                if (!InAppMessages::inAppMessagesContext.isInitialized) return@launch
                // A null country code is passed as an empty string. The other values are passed as
                // read.
                repository.fetchCampaigns(
                    AbstractApplication.getInstance().applicationServices.environment.countryCode ?: "",
                    AbstractApplication.getInstance().applicationServices.brandConfig.companyID,
                    AbstractApplication.getInstance().applicationServices.upaId,
                    inAppMessagesContext.socialId,
                    AbstractApplication.getInstance().applicationServices.environment.language
                )
            } catch (e: Exception){
                // The exception is logged as a warning and swallowed inside the coroutine, so it
                // never reaches the scope. pendingEvent stays set.
                inAppMessagesContext.inAppMessagesExceptionTracker?.logWarningExceptionInAppMessage("Exception preloading campaigns", e)
            }
        }
    }

    private fun preloadStyles() {
        if (!InAppMessages::externalScope.isInitialized) return
        externalScope.launch(Dispatchers.IO) {
            // Before setup inAppContext is null, which leaves campaignStyles null. Each call
            // overwrites the previous styles.
            campaignStyles = inAppContext?.getInAppStyle()
        }
    }

    fun enableInAppMessages(context: AppCompatActivity) {
        if (InAppMessages::inAppMessagesContext.isInitialized) {
            // A new delegate is built on every call, and initViewModel runs before loadCampaigns.
            InAppActivityDelegate(context).apply { initViewModel();  loadCampaigns() }
        } else {
            loggerException?.logWarningExceptionInAppMessage("No init inAppMessagesContext")
        }
    }

    fun notifyEvent(triggerEvent: String?) {
        // For example, notifyEvent("a") followed by notifyEvent("b") keeps only "b", and
        // notifyEvent(null) clears it.
        pendingEvent = triggerEvent
        preloadCampaigns()
        preloadStyles()
    }

    fun showInAppPushNotification(content: String) {
        // Payloads the mapper turns into null are dropped without posting anything.
        CampaignPushMapper.getCampaignFromNotificationPush(content)?.let {
            inAppMessageNotificationPush.postValue(ConsumableValue(CampaignData(it, campaignStyles)))
        }
    }

    internal val inAppMessage: InAppMessages get() = InAppMessages
    /**
     * These accessors return null before setup instead of throwing.
     */
    internal val fontFamily: Int? get() = if (InAppMessages::inAppMessagesContext.isInitialized) inAppMessagesContext.fontFamilyResID else null
    internal val fontFamilyBold: Int? get() = if (InAppMessages::inAppMessagesContext.isInitialized) inAppMessagesContext.fontFamilyBoldResID else null
    internal val loggerException: InAppMessagesExceptionTracker? get() = if (InAppMessages::inAppMessagesContext.isInitialized) inAppMessagesContext.inAppMessagesExceptionTracker else null
    internal val analyticsTracker: InAppMessagesAnalyticsTracker? get() = if (InAppMessages::inAppMessagesContext.isInitialized) inAppMessagesContext.inAppMessagesAnalyticsTracker else null
    internal val inAppContext: InAppMessagesContext? get() = if (InAppMessages::inAppMessagesContext.isInitialized) inAppMessagesContext else null
    internal fun pendingEventExecuted() { pendingEvent = null }

    /**
     * Tracks a click on a message's button, with the message tag and the button's link when it
     * has one.
     */
    internal fun onClick(tag: String, actionURL: String?) {
        // linkedMapOf keeps insertion order, so the campaign name comes before the deeplink.
        // onClick("promo", null) sends only the name entry.
        val data = linkedMapOf(MobileInteractionAnalyticsConstants.CAMPAIGNS_NAME to tag)
        actionURL?.let { data[MobileInteractionAnalyticsConstants.DEEPLINK] = it }
        analyticsTracker?.inAppMessageTrack(DialogActionType.CLICK.alias, data = data)
    }

}
