/*
 * Singleton resolver that claims logout links and runs the logout through AuthApi, passing itself
 * as the callback. Only a successful logout publishes an AUTH/LOGOUT event on the application
 * event bus. Dismissal and failure do nothing.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver

import android.content.Context
import android.util.Log
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import kotlin.text.Regex

object LogoutNavigation : NavigationResolver, BasicAuthCallback<Void> {

    private val logoutRegex = Regex("^.*/logout$")

    override val navigationId: String = "LOGOUT_NAVIGATION"

    override fun canResolve(link: String?, context: Context?): Boolean {
        return link?.contains(logoutRegex) ?: false
    }

    override fun navigate(link: String?, context: Context) {
        AuthApi.get().logout(context, this, true, this::class.java.name)
    }

    override fun onSuccess(result: Void?) {
        AbstractApplication
            .instance
            .applicationServices
            .eventBus
            .publish(Event("AUTH", eventName = "LOGOUT"))

        Log.d("LogoutNavigation", "logout callback onSuccess() called")
    }

    override fun onDismiss() { /*no-op*/ }

    override fun onFailure(throwable: Throwable?) { /*no-op*/ }
}
