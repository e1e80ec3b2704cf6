/*
 * Contract for a string that identifies this app installation.
 */
package com.ixnerex.whitelabel.utils.context.installationId

interface InstallationIdRepository {
    fun getInstallationId(): String
}
