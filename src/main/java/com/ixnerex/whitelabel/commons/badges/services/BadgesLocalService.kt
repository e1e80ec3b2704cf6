/*
 * Loads badge definitions from bundled JSON string resources and then filters them through
 * BadgesMatch and sorts them by priority. The country-specific key is tried first, and the default
 * key is used as a fallback. Both loaders parse with the shared Gson instance and treat an empty
 * resource string as absent.
 */
package com.ixnerex.whitelabel.commons.badges.services

import com.ixnerex.whitelabel.commons.badges.match.BadgesMatch
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.JsonReader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BadgesLocalService(private val badgesMatch: BadgesMatch): BadgesService {

    /**
     * The type token keeps the generic element type, so Gson builds BadgeModel objects instead of
     * raw maps.
     */
    private val type: Type = object : TypeToken<List<BadgeModel?>?>() {}.type

    override suspend fun getBadgesDto(): List<BadgeModel>? {
        val model = modelFromKeyWithCountryCode()
        // The default resource is read only when the country lookup gives null, so an empty list
        // parsed from the country key is kept and not replaced.
        return matcher(model?:modelFromDefaultKey())
    }

    private fun modelFromKeyWithCountryCode(): List<BadgeModel>? {
        BadgesConfigKeyConstant.badgesResourceKey()?.let {
            val gson: Gson = GsonParser.gson
            val jsonString = JsonReader.getStringResource(it)
            return if (jsonString.isNotEmpty()) gson.fromJson(jsonString, type)
            else null
        }?:return null
    }

    /**
     * Returns null when the input or the match result is null. Otherwise it sorts ascending by
     * priority, and equal priorities keep their matched order.
     */
    override suspend fun matcher(badges: List<BadgeModel>?): List<BadgeModel>? {
        val  res = badges?.let {
            badgesMatch.match(badges)?.sortedBy { badge -> badge.priority }
        } ?: return null
        return res
    }

    private fun modelFromDefaultKey(): List<BadgeModel>? {
        val gson: Gson = GsonParser.gson
        val jsonString = JsonReader.getStringResource(BadgesConfigKeyConstant.badgesResourceDefaultKey)

        return if (jsonString.isNotEmpty()) gson.fromJson(jsonString, type)
        else null
    }

}
