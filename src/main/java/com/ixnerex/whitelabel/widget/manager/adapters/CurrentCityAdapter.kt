/*
 * Puts the current city's name in place of the {cityName} token in a text, with the city picked
 * from the timeline's cities by date.
 */
package com.ixnerex.whitelabel.widget.manager.adapters

import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel

class CurrentCityAdapter(private val timeline: TripModeTimelineModel?, private val currentCityCalculator: CurrentCityCalculator = CurrentCityCalculator() ) {

    private companion object {
        @Deprecated("")
        const val CITY_NAME = "{cityName}"
    }

    /**
     * Returns null, not the original text, when the timeline, its cities, the picked city or its
     * name is missing; otherwise every occurrence of the token is replaced.
     */
    fun replaceCityName(originalText:String?): String? {
        return timeline?.citiesByDate?.let { cities ->
            currentCityCalculator.getCurrentCity(cities)?.cityName?.let { name ->
                originalText?.replace(CITY_NAME, name)
            }
        }
    }

}
