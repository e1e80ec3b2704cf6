/*
 * Describes home title settings as Gson reads them from JSON: each property maps to the snake_case
 * key named in its SerializedName annotation, and every field is nullable, so a missing key leaves
 * that property null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys by the annotated names, so a Kotlin property can be renamed as long as its
 * annotation stays; separate action lists cover logged-in and logged-out states.
 */
data class HomeTitle(
    @SerializedName("logged_in_actions")
    val loggedInActions: List<Action>?,
    @SerializedName("logged_out_actions")
    val loggedOutActions: List<Action>?,
    @SerializedName("avatar_img")
    val avatarImg: String?,
    @SerializedName("badge_img")
    val badgeImg: String?,
    @SerializedName("highlight_color")
    val highlightColor: String?,
    @SerializedName("collapsed_header_title_key")
    val collapsedHeaderTitleKey: String?,
    @SerializedName("greeting_key")
    val greetingKey: String?,
    @SerializedName("subtitle_bold_prefix_key")
    val subtitleBoldPrefixKey: String?,
    @SerializedName("subtitle_text_key")
    val subtitleTextKey: String?,
    @SerializedName("logged_in_greeting")
    val loggedInGreeting: String?,
    @SerializedName("default")
    val default: String?,
    @SerializedName("priority")
    val priority: String?,
)
