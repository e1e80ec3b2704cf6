/*
 * Persists, per campaign id, the epoch-millisecond time the campaign was last shown, stored as a
 * string; getCampaign returns null for a campaign that was never shown, which CampaignMatcher
 * treats as eligible.
 */
package com.ixnerex.inappmessages.commons.adapters

import android.content.SharedPreferences

import java.util.Date

class CampaignStorage(private val sharedPreferences: SharedPreferences) {

    fun getCampaign(campaignId: String): String? {
        return sharedPreferences.getString(IN_APP_CAMPAIGN + campaignId, null)
    }

    fun putCampaignShown(campaignId: String) {
        sharedPreferences.edit().putString(IN_APP_CAMPAIGN + campaignId, Date().time.toString()).apply()
    }

    companion object {
        private const val IN_APP_CAMPAIGN = "IN_APP_CAMPAIGN_"
    }
}
