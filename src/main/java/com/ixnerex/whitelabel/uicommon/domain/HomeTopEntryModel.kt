/*
 * Carries a home entry's text and its text and background colors as raw strings, plus three
 * separate action lists from the show_actions, tap_actions and auto_actions keys, each null when
 * missing.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

data class HomeTopEntryModel(
    @SerializedName("text")
    val text: String?,

    @SerializedName("text_color")
    val textColor: String?,

    @SerializedName("background_color")
    val backgroundColor: String?,

    @SerializedName("show_actions")
    val showActions: List<Action>?,

    @SerializedName("tap_actions")
    val tapActions: List<Action>?,

    @SerializedName("auto_actions")
    val autoActions: List<Action>?,
)
