/*
 * Models one screen section read from JSON: title texts, an image, a style, a Driver model,
 * refresh status, the containers holding its components, and section actions.
 */
package com.ixnerex.whitelabel.uicommon.component.section.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

data class DespegarSection(
    @SerializedName("id")
    val id: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("subtitle")
    val subtitle: String?,

    @SerializedName("style")
    val style: SectionStyle? = SectionStyle.BLANK,

    @SerializedName("img")
    val img: String?,

    @SerializedName("driver_model")
    val driverModel: Driver?,

    @SerializedName("refresh_status")
    val refreshStatus: String?,

    @SerializedName("containers")
    val containers: List<DespegarContainer>?,

    @SerializedName("actions")
    val actions: List<Action>?
)
