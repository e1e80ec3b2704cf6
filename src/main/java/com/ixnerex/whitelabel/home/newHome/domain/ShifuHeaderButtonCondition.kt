/*
 * Holds a condition that Gson reads from JSON: a type string and an optional string-to-string data
 * map.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName

data class ShifuHeaderButtonCondition(
    @SerializedName("type")
    val type: String?,
    @SerializedName("data")
    val data: Map<String, String>?
)
