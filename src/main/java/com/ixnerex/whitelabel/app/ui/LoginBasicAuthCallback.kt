/*
 * Logs failed logins as warnings through the application's exception tracker.
 */
package com.ixnerex.whitelabel.app.ui

import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

class LoginBasicAuthCallback : BaseStartLoginAuthCallback() {

    override fun onFailure(throwable: Throwable?) {
        // A null throwable, or one without a message, still logs, and the text then ends in
        // "null".
        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Login has failed: ${throwable?.message}")
    }
}
