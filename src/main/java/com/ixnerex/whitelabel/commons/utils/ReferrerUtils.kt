/*
 * Turns the referrer of an activity into a category string. getReferrer reads the referrer through
 * ActivityCompat, the private getReferrerCategory maps it by scheme, and getPortalName gives the
 * fallback when there is no referrer or the mapping throws. isInternalReferrerCategory then checks
 * whether a category string comes from inside the app.
 */
package com.ixnerex.whitelabel.commons.utils

import android.app.Activity
import android.net.Uri
import androidx.core.app.ActivityCompat
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object ReferrerUtils {

    /**
     * Has the same scheme-plus-authority form that the android-app branch produces, so a referrer
     * from this application id compares equal.
     */
    private val androidAppInternalReferrer = "android-app://${AndroidUtils.applicationId}"

    fun getReferrerCategory(activity: Activity): String = getReferrerCategory(getReferrer(activity))

    private fun getReferrerCategory(referrerUri: Uri?): String {
        return if (referrerUri != null) {
            try {
                when (referrerUri.scheme) {
                    "http", "https" -> {
                        val referrerHost = referrerUri.host
                        when (referrerHost) {
                            "www.google.com" -> "http://google.com"
                            else -> "http://$referrerHost"
                        }
                    }

                    "android-app" -> "android-app://${referrerUri.authority}"
                    else -> referrerUri.toString()
                }
            } catch (e: Exception) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Exception getting referrer category, referrerUri=$referrerUri", e)
                getPortalName()
            }
        } else {
            getPortalName()
        }
    }

    fun getReferrer(activity: Activity): Uri? = try {
        ActivityCompat.getReferrer(activity)
    } catch (e: Exception) {
        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Error when getting referrer", e)
        null
    }

    fun isInternalReferrerCategory(referrerCategory: String?): Boolean {
        // A null category gives false.
        return referrerCategory != null && (referrerCategory.startsWith("internal://") || referrerCategory == androidAppInternalReferrer)
    }

    private fun getPortalName() = "https://app-${AbstractApplication.instance.applicationServices.brandConfig.portalName}/home"

}
