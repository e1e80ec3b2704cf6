/*
 * Gson-mapped root of the home payload, holding a header and the content_view screen list; both
 * are null when their keys are missing.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.annotations.SerializedName

data class HomeDomainModel(

    @SerializedName("header") val header: HomeHeader?,
    @SerializedName("content_view") val contentView: List<DespegarScreen>?

)
