/*
 * Contract for persisting a fetched DerbiaStatus and an optional forced trip status, and for
 * reading a status back.
 */
package com.ixnerex.whitelabel.services.derbia.storage

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface DerbiaStorage {
    fun saveDerbiaStatus(derbiaStatus: DerbiaStatus)
    fun saveForcedDerbiaTripStatus(forcedDerbiaTripStatus: String?)
    fun getDerbiaStatus(): DerbiaStatus?
}
