/*
 * Rewrites each widget entry of a WidgetDto. Title and subtitle have countdown placeholders
 * replaced and then city-name placeholders, and the image list is shuffled. The city adapter and
 * the shuffler share the timeline and, by default, one CurrentCityCalculator.
 */
package com.ixnerex.whitelabel.widget.manager

import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.ixnerex.whitelabel.widget.manager.adapters.CountDownAdapter
import com.ixnerex.whitelabel.widget.manager.adapters.CountDownAdapterImpl
import com.ixnerex.whitelabel.widget.manager.adapters.CurrentCityAdapter
import com.ixnerex.whitelabel.widget.model.WidgetContent
import com.ixnerex.whitelabel.widget.model.WidgetDto

class PlaceHolderAdapter(
    private val timeline: TripModeTimelineModel?,
    private val countDownAdapter: CountDownAdapter = CountDownAdapterImpl(),
    currentCityCalculator: CurrentCityCalculator = CurrentCityCalculator(),
    private val currentCityAdapter: CurrentCityAdapter = CurrentCityAdapter(timeline, currentCityCalculator),
    private val imageShuffler: ImageShuffler = ImageShuffler.create(timeline, currentCityCalculator)
) {

    fun replacePlaceHolders(dto: WidgetDto?): WidgetDto {
        val widgets = mutableMapOf<String, WidgetContent>()
        dto?.widgetContent?.forEach {
            // Countdown replacement runs first, and its output is passed to the city replacement.
            val titleWithCity = currentCityAdapter.replaceCityName(countDownAdapter.replaceCountDownPlaceHolder(it.value.title))
            val subtitleWithCity = currentCityAdapter.replaceCityName(countDownAdapter.replaceCountDownPlaceHolder(it.value.subtitle))
            // Keys are kept, and the CTA and button text are copied unchanged.
            widgets[it.key] = WidgetContent(
                primaryCta = it.value.primaryCta,
                title = titleWithCity,
                subtitle = subtitleWithCity,
                imageList = imageShuffler.shuffleImages(it.value.imageList),
                buttonText = it.value.buttonText
            )
        }

        // A null dto or null content map gives a WidgetDto with an empty map, never null.
        return WidgetDto(
            widgetContent = widgets
        )
    }
}
