/*
 * Holds one snapshot of device and app details; its string form is the Gson JSON of all fields.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo.model

import com.google.gson.Gson

data class ClientInfo(
    val deviceType: String,
    val deviceBrandName: String,
    val deviceModelName: String,
    val deviceOsName: String = "Android",
    val deviceOsVersion: String,
    val deviceOsVersionCode: String,
    val appVersion: String,
    val appVersionCode: String,
    val phoneCarrier: String,
    val deviceMCC: Int,
    val deviceMNC: Int,
) {
    fun toJsonString() = Gson().toJson(this)
    
    /**
     * Makes logging or string templates emit JSON rather than the data-class default format.
     */
    override fun toString(): String = toJsonString()
}
