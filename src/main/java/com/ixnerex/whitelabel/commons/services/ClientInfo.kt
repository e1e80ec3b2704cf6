/*
 * Captures device, OS, app and carrier details when constructed and turns them into a one-line
 * JSON object, which the header interceptor sends with each request.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.Sanitizer

class ClientInfo {
    val deviceType: String = AndroidUtils.getDeviceType()
    val deviceBrandName: String = AndroidUtils.getDeviceBrandName()
    val deviceModelName: String = AndroidUtils.getDeviceModel()
    val deviceOsName: String = "Android"
    val deviceOsVersion: String = AndroidUtils.getPlatformVersion()
    val deviceOsVersionCode: String = AndroidUtils.getApiLevel().toString()
    val appVersion: String = AndroidUtils.getAppVersion()
    val appVersionCode: String = AndroidUtils.getAppVersionCode().toString()
    /**
     * The carrier name goes through Sanitizer before it is embedded in the JSON, and a null result
     * becomes an empty string.
     */
    val phoneCarrier: String = Sanitizer.plainString(AndroidUtils.getPhoneCarrier()) ?: ""
    /**
     * MCC and MNC may be null, and toJsonString writes them unquoted.
     */
    val deviceMCC: Int? = AndroidUtils.getDeviceMCC()
    val deviceMNC: Int? = AndroidUtils.getDeviceMNC()

    fun toJsonString(): String {
        // String fields are quoted and integers are not, e.g. deviceMCC 722 gives "deviceMCC":722
        // and a null value gives "deviceMCC":null.
        return """{"appVersion":"$appVersion","appVersionCode":"$appVersionCode","deviceBrandName":"$deviceBrandName","deviceMCC":$deviceMCC,"deviceMNC":$deviceMNC,"deviceModelName":"$deviceModelName","deviceOsName":"$deviceOsName","deviceOsVersion":"$deviceOsVersion","deviceOsVersionCode":"$deviceOsVersionCode","deviceType":"$deviceType","phoneCarrier":"$phoneCarrier"}"""
    }

    override fun toString(): String {
        // Logging an instance prints the same JSON that is sent in the header.
        return toJsonString()
    }
}
