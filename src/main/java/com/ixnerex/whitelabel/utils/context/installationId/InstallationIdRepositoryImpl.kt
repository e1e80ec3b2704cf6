/*
 * Supplies a per-install identifier: it checks memory first, then the preference store named by
 * getPreferenceName, and otherwise creates a new value that is saved and cached, so later calls
 * and launches reuse it.
 */
package com.ixnerex.whitelabel.utils.context.installationId

import android.content.Context
import android.content.pm.PackageManager
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import java.util.UUID

class InstallationIdRepositoryImpl(context: Context) : PreferenceManager(context.applicationContext), InstallationIdRepository {

    private var installationId: String? = null
    /**
     * Preference file name; the context's own package name is used if the package lookup throws.
     */
    private val packageName: String = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.packageName
    } catch (e: PackageManager.NameNotFoundException) {
        context.packageName
    }

    override fun getInstallationId(): String {
        var installationId = this.installationId
        if (installationId == null) {
            installationId = getProperty(INSTALLATION_ID)

            if (installationId == null) {
                val id: String = UUID.randomUUID().toString()
                // Strips the dashes, so 123e4567-e89b-12d3-a456-426614174000 becomes the
                // 32-character 123e4567e89b12d3a456426614174000.
                installationId = id.replace("-".toRegex(), "")
                saveProperty(INSTALLATION_ID, installationId)
            }

            this.installationId = installationId
        }
        return installationId
    }

    override fun getPreferenceName(): String {
        return packageName
    }

    private companion object {
        @Deprecated("")
        private val INSTALLATION_ID = "installationIdentifier"
    }

}
