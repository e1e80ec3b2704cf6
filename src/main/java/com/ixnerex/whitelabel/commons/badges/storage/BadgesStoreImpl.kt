/*
 * Stores badge view events as a JSON list in the preferences file named by BADGE_STORAGE, under a
 * key made from "badges" and the country code. Saving reads the whole stored list, appends a
 * record stamped with the current epoch milliseconds and writes the full list back. Every save
 * therefore rewrites the entire history for that country.
 */
package com.ixnerex.whitelabel.commons.badges.storage

import android.util.Log
import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import com.google.gson.reflect.TypeToken
import java.util.Date

class BadgesStoreImpl(private val countryCode: String?): PreferenceManager(AbstractApplication.instance.applicationContext), BadgesStorage {

    companion object {
        private const val BADGES = "badges"
        private const val BADGE_STORAGE = "badge_storage"
    }

    override fun saveViewIdEvent(viewId: String, badgeId: String) {
        // When the country code is null, the event is dropped without any write.
        countryCode?.let {
            val timestamp: Date = Date()
            val currentTime = timestamp.time
            val badgeStoreModel = BadgeStorageModel(viewId, badgeId, currentTime, countryCode)
            // A null list, meaning nothing has been stored yet, starts a new one-element list.
            // Otherwise the record is appended to a mutable copy.
            getBadgeStoreModelList().let { model ->
                model?.let {
                    val list: MutableList<BadgeStorageModel> = model.toMutableList()
                    list.add(badgeStoreModel)
                    Log.d("BADGES", "Adding Model :: $list")
                    saveProperty("${BADGES}_${countryCode}", GsonParser.gson.toJson(list))
                } ?: run {
                    Log.d("BADGES", "Adding Model :: ${listOf(badgeStoreModel)}")
                    saveProperty("${BADGES}_${countryCode}", GsonParser.gson.toJson(listOf(badgeStoreModel)))
                }
            }
        }
    }

    override fun getBadgeStoreModelList(): List<BadgeStorageModel>? {
        val type = object : TypeToken<List<BadgeStorageModel?>?>() {}.type
        // Gson returns null for null or empty input, which saveViewIdEvent treats as having no
        // history yet.
        val list = GsonParser.gson.fromJson<List<BadgeStorageModel>>(
            getProperty("${BADGES}_${countryCode}"),
            type
        )
        return list
    }

    /**
     * Supplies the preferences file name to PreferenceManager.
     */
    override fun getPreferenceName(): String {
        return BADGE_STORAGE
    }
}
