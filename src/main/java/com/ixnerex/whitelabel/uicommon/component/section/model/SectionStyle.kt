/*
 * Section heading styles read by Gson from JSON strings: blank and card, plus h1 to h3 levels with
 * default, benefit or, for h3 only, selected variants.
 */
package com.ixnerex.whitelabel.uicommon.component.section.model

import com.google.gson.annotations.SerializedName

enum class SectionStyle {
    @SerializedName("blank")
    BLANK,
    @SerializedName("card")
    CARD,
    @SerializedName("h1_default")
    H1_DEFAULT,
    @SerializedName("h1_benefit")
    H1_BENEFIT,
    @SerializedName("h2_default")
    H2_DEFAULT,
    @SerializedName("h2_benefit")
    H2_BENEFIT,
    @SerializedName("h3_default")
    H3_DEFAULT,
    @SerializedName("h3_selected")
    H3_SELECTED,
    @SerializedName("h3_benefit")
    H3_BENEFIT
}
