/*
 * Follows the same country-then-default lookup as the local service, but reads badge lists from
 * RemoteConfig, then matches them and sorts them by priority. Any exception thrown by the lookup,
 * parsing or matching is logged as a warning through the application's exception tracker and
 * becomes a null result.
 */
package com.ixnerex.whitelabel.commons.badges.services

import com.ixnerex.whitelabel.commons.badges.match.BadgesMatch
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BadgesRemoteConfigService(private val badgesMatch: BadgesMatch): BadgesService {

    private val remoteConfig: RemoteConfig = RemoteConfig
    private val type: Type = object : TypeToken<List<BadgeModel?>?>() {}.type

    override suspend fun getBadgesDto(): List<BadgeModel>? {
        try {
            val model = modelFromKeyWithCountryCode()
            // A null from the country key, whether because there is no country code or no value,
            // triggers the default-key read. A non-null list, even an empty one, is used as it is.
            return matcher(model?:modelFromDefaultKey())
        } catch (e: Exception){
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("BadgesRemoteConfigService", e)
            // Callers get null both on failure and when no config exists, so they cannot tell the
            // two apart.
            return null
        }
    }

    override suspend fun matcher(badges: List<BadgeModel>?): List<BadgeModel>? {
        val  res = badges?.let {
            // Badges the matcher drops never reach the sort. A null match result makes the whole
            // call return null.
            badgesMatch.match(badges)?.sortedBy { badge -> badge.priority }
        } ?: return null
        return res
    }

    private fun modelFromKeyWithCountryCode(): List<BadgeModel>? {
        BadgesConfigKeyConstant.badgesResourceKey()?.let {
            return remoteConfig.getListObject(it, type, false)
        }?:return null
    }

    private fun modelFromDefaultKey(): List<BadgeModel>? {
        return remoteConfig.getListObject(
            BadgesConfigKeyConstant.badgesResourceDefaultKey,
            type,
            false
        )
    }

}
