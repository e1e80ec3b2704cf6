/*
 * Selects which in-app campaigns to show for a trigger event. getCampaigns keeps the campaigns
 * that name the event and whose conditions from getConditions hold for the user state and
 * permission checks, then sorts them by priority. campaignsToShow then drops campaigns still
 * inside their frequency window, judged by CampaignStorage timestamps, and narrows the list.
 */
package com.ixnerex.inappmessages.commons.adapters

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignInAppCondition
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker

import java.util.Calendar
import java.util.Date

class CampaignMatcher internal constructor(
    private val storage: CampaignStorage,
    private val notificationPermissionChecker: NotificationPermissionChecker,
    private val locationPermissionChecker: LocationPermissionChecker
) {
    /**
     * A NOTIFICATIONS_STATUS condition whose value equals this string never matches.
     */
    private val PERMISSION_PROVISIONAL = "provisional"

    /**
     * sortedBy is stable, so campaigns with equal priority keep their input order; a null in-app
     * context means conditions are checked against a null user state.
     */
    fun getCampaigns(campaigns: List<Campaign>, triggerEvent: String?): List<Campaign> {
        return campaigns
            .asSequence()
            .filter {
                matchEvent(it, triggerEvent)
            }
            .filter {
                matchConditions(
                    it,
                    InAppMessages.inAppContext?.userState
                )
            }
            .sortedBy { it.priority }
            .toMutableList()
    }

    fun campaignsToShow(campaigns: List<Campaign>, triggerEvent: String?): List<Campaign> {
        return getCampaigns(campaigns, triggerEvent)
            .filter { !it.allowTrackingRequiredPermission() }
            .filter {
                isTimeToShowIt(it, storage.getCampaign(it.id))
            }
            .toMutableList()
            .run {
                // If any campaign is a first-open campaign, the whole list is kept; otherwise only
                // the first is kept, e.g. priorities [1, 3] leave just the priority-1 campaign.
                when {
                    this.any { it.campaignShowInFirstOpenApp() } -> this
                    this.isNotEmpty() -> arrayListOf(this.first())
                    else -> arrayListOf()
                }
            }
    }

    /**
     * A null trigger or null events never match, and names are compared ignoring case.
     */
    private fun matchEvent(campaign: Campaign, triggerEvent: String?) =
        triggerEvent?.let { campaignTriggerEvent ->
            campaign.events
                ?.any { eventName ->
                    eventName.equals(campaignTriggerEvent, true)
                }
        } ?: false

    private fun matchConditions(
        campaign: Campaign,
        userState: UserState?
    ): Boolean {
        // If the in-app context or its Android context is null, the loop is skipped and every
        // campaign passes.
        var result = true
        InAppMessages.inAppContext?.context?.run {
            for ((key, value) in getConditions(campaign)) {
                // Each branch ANDs onto result, so after one condition fails the later permission
                // checkers are not called; toBoolean is true only for "true" in any case, and a
                // null user state never matches.
                result = when (key) {
                    CampaignInAppCondition.IS_LOGGED_IN -> result && userState?.userIsLogged == value.toBoolean()
                    CampaignInAppCondition.FIRST_OPEN_APP -> result && userState?.isFirstOpenApp == value.toBoolean()
                    CampaignInAppCondition.NOTIFICATIONS_STATUS ->
                        result &&
                            !(value == PERMISSION_PROVISIONAL) &&
                            notificationPermissionChecker.isPermissionGranted(this) == value.toBoolean()
                    CampaignInAppCondition.LOCATION_ENABLE ->
                        result &&
                            locationPermissionChecker.isPermissionGranted(this) == value.toBoolean()
                    // This condition rejects the campaign, as does any unknown key after a warning
                    // is logged.
                    CampaignInAppCondition.ALLOW_TRACKING_ENABLED -> false
                    else -> {
                        InAppMessages.loggerException?.logWarningExceptionInAppMessage(
                            ("InAppMessage unsupported conditions, campaignId = ${campaign.id}")
                        )
                        false
                    }
                }
            }
        }
        return result
    }

    private fun isTimeToShowIt(campaign: Campaign, campaignLastDateShow: String?): Boolean {
        if (campaignLastDateShow == null || campaign.frequency == 0) return true
        // Adds frequency days to the stored millisecond time: a campaign shown on day 10 with
        // frequency 3 is eligible only after day 13. A non-numeric stored value makes toLong
        // throw.
        return Calendar.getInstance().apply {
            time = Date().apply {
                time = campaignLastDateShow.toLong()
            }
            add(Calendar.DATE, campaign.frequency)
        }.time.before(Date())
    }

    /**
     * Copies the conditions in order and defaults FIRST_OPEN_APP to "false", so by default a
     * campaign matches only outside the first app open.
     */
    private fun getConditions(campaign: Campaign): MutableMap<CampaignInAppCondition, String> {
        val map: MutableMap<CampaignInAppCondition, String> = linkedMapOf()
        if (campaign.conditions.isNullOrEmpty()) {
            map[CampaignInAppCondition.FIRST_OPEN_APP] = false.toString()
        } else {
            map.putAll(campaign.conditions!!)
            map.run {
                if (!containsKey(CampaignInAppCondition.FIRST_OPEN_APP)) {
                    put(CampaignInAppCondition.FIRST_OPEN_APP, false.toString())
                }
            }
        }
        // A required permission adds a "false" condition unless one is already set, so the
        // campaign matches only while that permission is not granted; the when applies at most one
        // branch, and the notification branch is checked first.
        if (campaign.requiredPermission()) {
            when {
                campaign.requirePermissionNotification() &&
                    isValidPermission(map, CampaignInAppCondition.NOTIFICATIONS_STATUS) ->
                    map.put(CampaignInAppCondition.NOTIFICATIONS_STATUS, false.toString())
                campaign.requirePermissionLocation() &&
                    isValidPermission(map, CampaignInAppCondition.LOCATION_ENABLE) -> {
                    map.put(CampaignInAppCondition.LOCATION_ENABLE, false.toString())
                }
            }
        }

        return map
    }

    /**
     * True when the key is absent, so the campaign's own value is never overwritten.
     */
    private fun isValidPermission(
        map: MutableMap<CampaignInAppCondition, String>,
        condition: CampaignInAppCondition
    ) = !map.containsKey(condition)
}
