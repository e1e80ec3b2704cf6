/*
 * Reads an Activity's referrer through ActivityCompat and reduces a referrer Uri to a coarse
 * category. Web links give scheme plus host, android-app links give scheme plus authority, and
 * other links give the full Uri. The text null comes back when nothing is known, and failures are
 * logged through UpaTracker rather than thrown.
 */
package com.ixnerex.whitelabel.upa.tracker.utils

import android.app.Activity
import android.net.Uri

import androidx.core.app.ActivityCompat

import com.ixnerex.whitelabel.upa.tracker.UpaTracker

internal object ReferrerUtils {

    internal fun getReferrerCategory(referrerUri: Uri?): String {
        if (referrerUri == null) {
            return "null"
        }
        // If reading the host or authority fails, the scheme prefix is kept as the category
        var referrerCategory: String? = null
        try {
            when (referrerUri.scheme) {
                "http", "https" -> {
                    referrerCategory = "http://"
                    val host = referrerUri.host
                    referrerCategory = if (host == "www.google.com") "http://google.com" else "http://$host"
                }
                "android-app" -> {
                    referrerCategory = "android-app://"
                    referrerCategory = "android-app://" + referrerUri.authority
                }
                else -> referrerCategory = referrerUri.toString()
            }
        } catch (e: Exception) {
            UpaTracker.logWarningException("Exception getting referrer category, referrerUri=$referrerUri", e)
        }
        // The text null comes back when an exception struck before any category was assigned.
        return referrerCategory ?: "null"
    }

    internal fun getReferrer(activity: Activity): Uri? {
        return try {
            ActivityCompat.getReferrer(activity)
        } catch (e: Exception) {
            UpaTracker.logWarningException("Error when getting referrer", e)
            null
        }
    }
}
