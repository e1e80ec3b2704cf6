/*
 * Callback through which BadgeTriggerCoordinator delivers each DerbiaStatus update to a
 * subscriber.
 */
package com.ixnerex.whitelabel.home.badges.trigger

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface BadgeTriggerObserver {

    fun onDerbiaStatusUpdated(derbiaStatus: DerbiaStatus)
}
