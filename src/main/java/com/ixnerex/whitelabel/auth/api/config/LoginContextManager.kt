/*
 * Reports which login methods are enabled and returns title and subtitle text for a possibly null
 * referrer.
 */
package com.ixnerex.whitelabel.auth.api.config

interface LoginContextManager {

    fun isOneTapLoginEnabled(): Boolean
    fun isFacebookLoginEnabled(): Boolean
    fun isGoogleLoginEnabled(): Boolean
    fun getLoginTitle(referrer: String?): String
    fun getLoginSubtitle(referrer: String?): String
}
