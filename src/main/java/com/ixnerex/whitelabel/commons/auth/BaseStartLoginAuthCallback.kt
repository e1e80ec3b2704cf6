/*
 * Base login callback for subclasses. On success it reports the login to Adjust when the session
 * holds a user, then publishes an AUTH/LOGIN event on the app event bus. Dismissal publishes
 * LOGIN_DISMISS, and failure does nothing.
 */
package com.ixnerex.whitelabel.commons.auth

import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.utils.AdjustParametersHelper

abstract class BaseStartLoginAuthCallback : BasicAuthCallback<UserSession> {

    override fun onSuccess(session: UserSession?) {
        session?.let { userSession ->
            userSession.user?.let { AdjustTracker.trackUserLogin(AdjustParametersHelper.buildUserLoginParameters(it)) }
        }
        // Runs even when the session or its user is null, so listeners hear of every success.
        publishAuthEvent()
    }

    override fun onDismiss() {
        publishEventDismiss()
    }

    override fun onFailure(throwable: Throwable?) {
        // Do nothing
    }

    private fun publishAuthEvent() {
        AbstractApplication.getInstance().applicationServices.eventBus.publish(Event("AUTH", eventName = "LOGIN"))
    }

    private fun publishEventDismiss() {
        AbstractApplication.getInstance().applicationServices.eventBus.publish(Event("AUTH", eventName = "LOGIN_DISMISS"))
    }
}
