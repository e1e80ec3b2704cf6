/*
 * Gson model of one server-described UI component. Children can be nested by key in components, so
 * a tree of any depth parses from one JSON object.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

/**
 * id and badgeId carry no SerializedName, so Gson matches them by their field names. badgeId is a
 * var and can be set after parsing.
 */
data class DespegarComponent(
    val id: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("img")
    val img: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("driver_model")
    val driverModel: Driver?,
    @SerializedName("available")
    val available: Availability,
    @SerializedName("layout")
    val layout: ComponentLayout?,
    @SerializedName("actions")
    val actions: List<Action>?,
    @SerializedName("loader")
    val loader: Boolean?,
    @SerializedName("padding")
    val padding: List<Padding>?,
    @SerializedName("components")
    val components: Map<String, DespegarComponent>?,
    @SerializedName("icons")
    val icons: List<Icon>?,
    var badgeId: String? = null
)
