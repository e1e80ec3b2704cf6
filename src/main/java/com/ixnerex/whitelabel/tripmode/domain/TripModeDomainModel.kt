/*
 * Holds a trip-mode home payload mapped through Gson and turns it into the screen's TmHomeDto.
 * replacePlaceHolders fills city, date and refresh-time placeholders by serializing the whole
 * model to JSON, replacing text and parsing a new object, so the receiver is left unchanged.
 * DtoAdapter runs that step, then assembles the header and picks the home screen from the filled
 * copy. The current city itself is computed from the unfilled timeline.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.model.TripModeHeader
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel
import com.google.gson.annotations.SerializedName
import java.util.Date

data class TripModeDomainModel(
    val theme: DespegarTheme?,
    @SerializedName(value = "entry")
    val entry: HomeTopEntryModel?,
    @SerializedName(value = "header")
    val header: TripModeHeader?,
    @SerializedName(value = "content_view")
    val contentView: List<DespegarScreen>?,
    @SerializedName(value = "timeline")
    val timeline: TripModeTimelineModel?,
    @SerializedName(value = "products_trip")
    val products: String?,
    @SerializedName(value = "refresh_actions")
    val refreshActions: List<Action>?,
    @SerializedName(value = "content_prefetch")
    val contentPrefetch: List<String>?,
    @SerializedName(value = "trip_id")
    val tripId: String?
){
    class DtoAdapter(private val tripModeDomainModel: TripModeDomainModel?) {
        companion object {
            /**
             * This is declared in the companion, so callers import DtoAdapter.Companion.toDto to
             * write model.toDto(date).
             */
            fun TripModeDomainModel.toDto(
                lastTimeCalled: Date?
            ): TmHomeDto = DtoAdapter(this).adaptHomeDto(lastTimeCalled)
        }

        /**
         * A null model still yields a TmHomeDto, with every header field, the home view, the
         * content view and the refresh actions all null.
         */
        fun adaptHomeDto(lastTimeCalled: Date?): TmHomeDto {
            val currentCity = tripModeDomainModel
                ?.timeline?.citiesByDate?.let { CurrentCityCalculator().getCurrentCity(it) }
            val tripModeDomainModelWithPlaceHolderInfo =
                tripModeDomainModel?.replacePlaceHolders(lastTimeCalled)
            // City name and image come from the current city, and every other header field comes
            // from the filled copy.
            val header = TripModeHeader(
                tripModeDomainModelWithPlaceHolderInfo?.header?.navTitle,
                tripModeDomainModelWithPlaceHolderInfo?.header?.title,
                tripModeDomainModelWithPlaceHolderInfo?.header?.buttons,
                tripModeDomainModelWithPlaceHolderInfo?.header?.mainActions,
                tripModeDomainModelWithPlaceHolderInfo?.header?.statusVoucherTitle,
                tripModeDomainModelWithPlaceHolderInfo?.header?.statusVoucherUpdate,
                tripModeDomainModelWithPlaceHolderInfo?.header?.statusVoucherDriverModel,
                currentCity?.cityName,
                currentCity?.cityImg,
                tripModeDomainModelWithPlaceHolderInfo?.header?.message,
                tripModeDomainModelWithPlaceHolderInfo?.header?.flightStatus,
            )
            // Only the first screen named home is used as homeView; contentView still carries
            // every screen, including that one.
            val homeScreen =
                tripModeDomainModelWithPlaceHolderInfo?.contentView?.firstOrNull { screen ->
                    screen.name == HOME_CONTENT_VIEW_KEY
                }
            val contentView = tripModeDomainModelWithPlaceHolderInfo?.contentView
            val refreshActions = tripModeDomainModelWithPlaceHolderInfo?.refreshActions

            return TmHomeDto(
                header = header,
                homeView = homeScreen,
                contentView = contentView,
                refreshActions = refreshActions
            )
        }
    }

    fun replacePlaceHolders(
        lastTimeCalled: Date?
    ): TripModeDomainModel {
        val currentCity = timeline
            ?.citiesByDate?.let { CurrentCityCalculator().getCurrentCity(it) }
        val gson = GsonParser.gson
        // Replacement works on raw JSON text, so a placeholder is filled in any field where it
        // appears. For example, a title "Welcome to {cityName}" becomes "Welcome to Lima" when the
        // current city's name is Lima.
        val homeJson = gson.toJson(this)
            .run {
                val cityCode = currentCity?.cityCode
                // City code goes in first, then city name. When the current city or either value
                // is null, that placeholder stays in the text.
                val replaceWithCityCode =
                    cityCode?.let { replace(CITY_CODE_PLACE_HOLDER, it) } ?: this
                val cityName = currentCity?.cityName
                cityName?.let { replaceWithCityCode.replace(CITY_NAME_PLACE_HOLDER, it) }
                    ?: replaceWithCityCode
            }
            .replace(
                CURRENT_DATE_PLACE_HOLDER,
                TripModeCurrentDateAdapter.getCurrentFirstDate(currentCity = currentCity)
            )
            .replace(
                TOMORROW_PLACE_HOLDER,
                TripModeCurrentDateAdapter.getTomorrowFirstDate(currentCity)
            )
            .replace(
                REFRESH_DATE_PLACE_HOLDER,
                TripModeCurrentDateAdapter.adaptToUiFormatDate(lastTimeCalled) ?: ""
            )
        return gson.fromJson(homeJson, TripModeDomainModel::class.java)
    }

    companion object {
        private const val CURRENT_DATE_PLACE_HOLDER = "{current_date}"
        private const val TOMORROW_PLACE_HOLDER = "{tomorrow}"
        private const val HOME_CONTENT_VIEW_KEY = "home"
        private const val CITY_NAME_PLACE_HOLDER = "{cityName}"
        private const val CITY_CODE_PLACE_HOLDER = "{cityCode}"
        private const val REFRESH_DATE_PLACE_HOLDER = "{refreshDate}"
    }
}
