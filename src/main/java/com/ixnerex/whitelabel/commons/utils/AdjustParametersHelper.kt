/*
 * Builds a flat string map describing a user login for an analytics event: the user id, a source
 * label for three known account types, and the current time in UTC. One shared formatter sets the
 * timestamp layout, and any exception while the map is being filled is logged as a warning instead
 * of being thrown.
 */
package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.auth.model.AccountType
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AdjustParametersHelper {

    private const val SOURCE_DESPEGAR = "Despegar"
    private const val SOURCE_GOOGLE = "Google"
    private const val SOURCE_FACEBOOK = "Facebook"

    private val loginDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        this.timeZone = TimeZone.getTimeZone("UTC")
    }

    private const val SOCIAL_ID_PARAMETER = "socialID"
    private const val SOURCE_PARAMETER = "source"
    private const val DATE_PARAMETER = "date"

    /**
     * Never throws. If a step fails, the entries written before it stay, so callers can get a map
     * that lacks source or date. Account types other than the three listed add no source entry at
     * all.
     */
    fun buildUserLoginParameters(user: User): Map<String, String> {

        val data: MutableMap<String, String> = mutableMapOf()

        try {
            data[SOCIAL_ID_PARAMETER] = user.id

            val source = when (user.accountType) {
                AccountType.DESPEGAR -> SOURCE_DESPEGAR
                AccountType.GOOGLE -> SOURCE_GOOGLE
                AccountType.FACEBOOK -> SOURCE_FACEBOOK
                else -> null
            }
            source?.let{
                data[SOURCE_PARAMETER] = source
            }

            data[DATE_PARAMETER] = loginDateFormat.format(Date())
        } catch (e: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                    "Unexpected exception in Adjust user Login parameters", e)
        }

        return data
    }
}
