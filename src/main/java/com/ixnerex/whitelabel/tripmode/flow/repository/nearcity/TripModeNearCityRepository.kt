/*
 * Declares where the near-city screen comes from; callers must handle a null screen.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.nearcity

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

interface TripModeNearCityRepository {
    suspend fun getNearCityModel(): DespegarScreen?
}
