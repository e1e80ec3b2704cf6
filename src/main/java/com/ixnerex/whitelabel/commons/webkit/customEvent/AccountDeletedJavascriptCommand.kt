/*
 * Reacts to an account-deletion event raised by a web page. Only when the page's path is exactly
 * the delete-account path does it ask AuthApi to log out, passing itself as the callback. A
 * successful logout then publishes an AUTH/LOGOUT event on the EventBus so other listeners can
 * react. Every step leaves an ACCOUNT_DELETED breadcrumb carrying the message, the regex and the
 * page URI.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import android.net.Uri
import android.util.Log
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import org.json.JSONObject

class AccountDeletedJavascriptCommand(
        private val context: Context,
        private val pageUri: Uri?,
        private val authApi: AuthApi = AuthApi.get(),
        private val eventBus: EventBus = AbstractApplication.getInstance().applicationServices.eventBus,
        private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
) : JavascriptCommand, BasicAuthCallback<Void> {

    /**
     * Anchored at both ends, so only the exact path /me/account/delete-account matches;
     * /me/account/delete-account/ or any longer path does not.
     */
    private val regexAccount: String = "^/(me/account/delete-account)$"

    override fun execute(name: String, parameters: JSONObject?) {
        track("AccountDeletedJavascriptCommand :: Event accountDeleted dispatcher")
        // A null page URI skips the logout, leaving only the first breadcrumb.
        if (pageUri != null) {
            // A Uri with no path gives null, and the == true check turns that into no match.
            val matchesAccount = pageUri.path?.matches(Regex(regexAccount)) == true

            if (matchesAccount) {
                track("AccountDeletedJavascriptCommand :: URL matches the regex")
                authApi.logout(context, this, false, javaClass.name)
            } else {
                track("AccountDeletedJavascriptCommand :: Url does not match the regex")
            }
        }
    }

    override fun onSuccess(result: Void?) {
        eventBus.publish(Event("AUTH", null, "LOGOUT"))
        track("AccountDeletedJavascriptCommand :: logout callback onSuccess() called")
        Log.d(this::class.java.simpleName, "logout callback onSuccess() called")
    }

    private fun track(message: String) {
        exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, mapOf(
                MESSAGE_KEY to message,
                REGEX_KEY to regexAccount,
                URL_KEY to pageUri))
    }

    override fun onDismiss() {

    }

    override fun onFailure(throwable: Throwable?) {

    }

    companion object {
        private const val BREADCRUMB_NAME = "ACCOUNT_DELETED"
        private const val MESSAGE_KEY = "message"
        private const val REGEX_KEY = "regex"
        private const val URL_KEY = "url"
    }
}
