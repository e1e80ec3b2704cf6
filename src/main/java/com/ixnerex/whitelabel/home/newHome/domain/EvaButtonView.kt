/*
 * Gson-mapped button pairing an id, actions, display settings and conditions. Every field is
 * nullable, so a missing JSON key becomes null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

data class EvaButtonView(
    @SerializedName("id") val id: String?,
    @SerializedName("actions") val actions: List<Action>?,
    @SerializedName("view") val view: EvaButtonViewModel?,
    @SerializedName("conditions") val conditions: List<ShifuHeaderButtonCondition>?
)
