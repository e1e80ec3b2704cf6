/*
 * Contract for saving, reading and wiping one cached trip-mode model with an optional date.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage

import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import java.util.Date

internal interface TripModeStorage {
    fun saveTripModeData(tripModeData: TripModeDomainModel, date: Date?)
    fun deleteData()
    fun getTripModeData(): StorageData?
}
