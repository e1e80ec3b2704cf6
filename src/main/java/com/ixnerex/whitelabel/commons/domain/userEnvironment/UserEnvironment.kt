package com.ixnerex.whitelabel.commons.domain.userEnvironment

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

/**
 * Source of the user's current environment data.
 */
interface UserEnvironment {

    /***
     * This is the last updated status by derbia service
     */
    fun readLastUserDerbiaStatus(): DerbiaStatus?

    
}
