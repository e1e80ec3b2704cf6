/*
 * Gson-mapped header block of the home response: each property binds to the JSON name in its
 * SerializedName, and HomeDtoAdapter reads its parts to build the screen's header.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.gson.annotations.SerializedName

data class HomeHeader(
    @SerializedName(value = "background") val background: Background?,
    @SerializedName(value = "title") val title: HomeTitle?,
    @SerializedName(value = "buttons") val buttons: List<EvaButtonView>?,
    @SerializedName(value = "more") val more: DespegarComponent?,
    @SerializedName(value = "products") val products: List<DespegarComponent>,
    @SerializedName(value = "search_button") val searchButton: EvaButtonView,
)
