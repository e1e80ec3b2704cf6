/*
 * Parsed action: the JSON "type" field selects the command, and link may be absent.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.action

import com.google.gson.annotations.SerializedName

data class Action (
    @SerializedName("type") val actionType: String,
    val link: String?
)
