/*
 * Listens on the event bus's "PERMISSION" topic once subscribe registers it, and asks the web kit
 * notifier to refresh, using the stored context, when the event names the notification-posting or
 * coarse-location permission.
 */
package com.ixnerex.whitelabel.services.permissionEventObserver

import android.content.Context
import com.ixnerex.webkit.util.WebKitEventNotifier
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

class PermissionEventObserver(
    private val appContext: Context,
    private val eventBus: EventBus =
        AbstractApplication.instance.applicationServices.eventBus,
) : Subscriber {

    fun subscribe() {
        eventBus.subscribeToTopic("PERMISSION", this)
    }

    override fun onEvent(event: Event) {
        // Matching is an exact string comparison, so any other permission name on this topic is
        // ignored.
        if (event.eventName == "android.permission.POST_NOTIFICATIONS" || event.eventName == "android.permission.ACCESS_COARSE_LOCATION"){
            WebKitEventNotifier.notifyRefreshRequired(appContext)
        }
    }
}
