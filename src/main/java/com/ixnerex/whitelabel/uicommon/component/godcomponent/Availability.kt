/*
 * Availability states that Gson reads from the lowercase JSON strings always, online and offline.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName

enum class Availability {

    @SerializedName("always")
    ALWAYS,

    @SerializedName("online")
    ONLINE,

    @SerializedName("offline")
    OFFLINE
}
