/*
 * Returns the given images in random order, falling back to the current city's images from the
 * timeline.
 */
package com.ixnerex.whitelabel.widget.manager

import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel

internal class ImageShufflerImpl(
    private val timeline: TripModeTimelineModel?,
    private val currentCityCalculator: CurrentCityCalculator
) : ImageShuffler {

    override fun shuffleImages(images: List<String>?): List<String>? {
        val shuffleImages = images?.shuffled()
        val cityImgTripTimelineList =
            timeline?.citiesByDate?.let { currentCityCalculator.getCurrentCity(it) }?.cityImgList

        // A non-null list wins even when it is empty. The city list, or null, is used only when
        // images is null.
        return shuffleImages ?: cityImgTripTimelineList
    }
}
