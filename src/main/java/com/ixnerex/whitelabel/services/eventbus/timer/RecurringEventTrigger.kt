package com.ixnerex.whitelabel.services.eventbus.timer

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.domain.CampaignStyles
import java.util.Timer
import java.util.TimerTask

class RecurringEventTrigger(
    private val remoteConfig: RemoteConfig,
    private val eventBus: EventBus = AbstractApplication.instance.applicationServices.eventBus
) {

    /**
     * While a timer is pending, start() does nothing, so at most one event is scheduled at a time.
     */
    private var timer: Timer? = null

    fun start() {
        if (timer == null) {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Cleared before publishing so a later start() can schedule a new one-shot
                    // event.
                    timer = null
                    eventBus.publish(
                        Event("GENERAL", null, "TIME_SINCE_OPENAPP")
                    )
                }

            }, getTime() * 1000)
        }
    }

    // Delay in seconds, taken from remote config when available
    private fun getTime(): Long {
        // Falls back to 60 seconds when the config is absent or reading it throws.
        var time: Long = 60
        try {
            remoteConfig.getProperty("AND_INAPP_CONFIG", CampaignStyles::class.java, false)?.let {
                time = it.timeSinceOpenApp
            }
        } catch (e: Exception) {
        }

        return time
    }


}
