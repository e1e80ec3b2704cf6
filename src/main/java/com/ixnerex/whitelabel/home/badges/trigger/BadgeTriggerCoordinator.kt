/*
 * Singleton that fans out DerbiaStatus updates to badge subscribers, posting each subscriber's
 * callback onto the main thread. It remembers the last status, so a subscriber that arrives late
 * is triggered at once.
 */
package com.ixnerex.whitelabel.home.badges.trigger

import android.os.Handler
import android.os.Looper
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

class BadgeTriggerCoordinator {

    companion object {
        private var INSTANCE: BadgeTriggerCoordinator? = null
        val instance: BadgeTriggerCoordinator
            get() = INSTANCE
                ?: synchronized(this) {
                    INSTANCE
                        ?: BadgeTriggerCoordinator().also { INSTANCE = it }
                }
    }

    private val queue = Handler(Looper.getMainLooper())
    private val observers = mutableListOf<BadgeTriggerObserver>()
    private var lastDerbiaStatus: DerbiaStatus? = null

    fun subscribeToBadgeTrigger(completion: () -> Unit): BadgeTriggerObserver {

        val observer = object : BadgeTriggerObserver {
            override fun onDerbiaStatusUpdated(derbiaStatus: DerbiaStatus) {
                queue.post(completion)
            }
        }
        observers += observer

        // This loop notifies every registered observer, not only the new one, so existing
        // subscribers get their callback posted again.
        lastDerbiaStatus?.let { derbiaStatus ->
            observers.forEach{
                it.onDerbiaStatusUpdated(derbiaStatus)
            }
        }
        return observer
    }

    fun unsubscribeFromBadgeTrigger(observer: BadgeTriggerObserver) {
        observers -= observer
    }

    fun updateDerbiaStatus(derbiaStatus: DerbiaStatus) {
        lastDerbiaStatus = derbiaStatus
        observers.forEach{
            it.onDerbiaStatusUpdated(derbiaStatus)
        }
    }
}
