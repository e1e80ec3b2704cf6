/*
 * Declares image reordering and a factory that builds the implementation from a trip timeline and
 * a city calculator.
 */
package com.ixnerex.whitelabel.widget.manager

import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel

interface ImageShuffler {

    fun shuffleImages(images: List<String>?): List<String>?

    companion object Factory {
        // The timeline may be null, and the shuffler then has no city images to fall back on.
        fun create(timeline: TripModeTimelineModel?, currentCityCalculator: CurrentCityCalculator): ImageShuffler {
            return ImageShufflerImpl(timeline, currentCityCalculator)
        }
    }
}
