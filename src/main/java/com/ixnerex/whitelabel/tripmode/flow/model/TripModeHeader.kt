/*
 * Gson model of the trip-mode header payload, where each property is filled from the JSON key
 * named in its annotation.
 */
package com.ixnerex.whitelabel.tripmode.flow.model

import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null, and
 * callers must check before use.
 */
data class TripModeHeader(
@SerializedName(value = "nav_title")
val navTitle: String?,

@SerializedName(value = "title")
val title: String?,

@SerializedName(value = "buttons")
val buttons: List<DespegarComponent>?,

@SerializedName(value = "main_actions")
val mainActions: List<DespegarComponent>?,

@SerializedName(value = "status_voucher_title")
val statusVoucherTitle: String?,

@SerializedName(value = "status_voucher_update")
val statusVoucherUpdate: String?,

@SerializedName(value = "status_voucher_driver_model")
val statusVoucherDriverModel: Driver?,

@SerializedName(value = "city_name")
val cityName: String?,

@SerializedName(value = "img_background")
val imgBackground: String?,

@SerializedName(value = "message")
val message: DespegarComponent?,

@SerializedName(value = "flight_status")
val flightStatus: DespegarComponent?,

)
