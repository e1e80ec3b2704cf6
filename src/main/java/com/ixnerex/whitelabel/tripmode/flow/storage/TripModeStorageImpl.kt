/*
 * Keeps one trip-mode snapshot as a Gson-serialized StorageData JSON string under a single
 * SharedPreferences key. Saving overwrites the earlier snapshot, reading parses it back, and
 * deleting removes the key. With no SharedPreferences, nothing is written or removed and reads
 * return null.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Date

internal class TripModeStorageImpl(private val sharedPreferences: SharedPreferences?) :
    TripModeStorage {

    companion object {
        private const val TRIP_MODE_DATA_KEY =
            "trip_mode_data_key"
    }

    override fun saveTripModeData(tripModeData: TripModeDomainModel, date: Date?) {
        // The Date is kept as epoch milliseconds, so a null date becomes a null
        // lastTimeCalledLong.
        val jsonString = GsonParser.gson.toJson(
            StorageData(
                tripModeDomainModel = tripModeData,
                lastTimeCalledLong = date?.time
            )
        )
        Log.d("TRIP_MODE", "saveTripModeDataInStorage: $jsonString")
        TripModeTraceTracker.saveTripModeDataInStorage("TripModeStorageImpl")
        // apply() writes asynchronously, whereas deleteData uses commit(), which blocks until the
        // removal is written.
        sharedPreferences?.edit()?.apply {
            putString(TRIP_MODE_DATA_KEY, jsonString)
            apply()
        }
    }

    override fun deleteData() {
        TripModeTraceTracker.wipingData("TripModeStorageImpl")
        sharedPreferences?.edit()?.remove(TRIP_MODE_DATA_KEY)?.commit()
    }

    override fun getTripModeData(): StorageData? {
        val jsonString = sharedPreferences?.getString(TRIP_MODE_DATA_KEY, null)
        Log.d("TRIP_MODE", "getTripModeDataFromStorage: $jsonString")
        TripModeTraceTracker.getTripModeDataFromStorage("TripModeStorageImpl")
        // Returns null when nothing is stored. Gson throws on JSON that doesn't parse rather than
        // returning null.
        return jsonString?.let {
            GsonParser.gson.fromJson(it, StorageData::class.java)
        }
    }
}
