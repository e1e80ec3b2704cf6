/*
 * Describes a whole screen from JSON: a name, its sections and screen-level actions, each possibly
 * null.
 */
package com.ixnerex.whitelabel.uicommon.component.section.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

data class DespegarScreen(
    @SerializedName("name")
    val name: String?,

    @SerializedName("sections")
    val sections: List<DespegarSection>?,

    @SerializedName("actions")
    val actions: List<Action>?
)
