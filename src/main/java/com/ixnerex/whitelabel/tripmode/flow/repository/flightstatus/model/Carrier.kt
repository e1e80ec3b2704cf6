/*
 * Carrier record parsed by Gson; absent name or fs keys stay null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class Carrier(
    @SerializedName("name")
    val name: String?,
    @SerializedName("fs")
    val fs: String?
)
