/*
 * Supplies the user's last Derbia status by reading it straight from the Derbia repository,
 * returning null when the repository has none.
 */
package com.ixnerex.whitelabel.userEnvironment

import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepository

class UserEnvironmentImpl (
    private val derbiaRepository: DerbiaRepository
): UserEnvironment {

    override fun readLastUserDerbiaStatus() : DerbiaStatus? {
        return derbiaRepository.getDerbiaStatus()
    }

}
