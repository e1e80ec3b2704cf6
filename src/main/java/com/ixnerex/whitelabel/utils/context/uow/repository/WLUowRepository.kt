/*
 * Builds a string of the form android-<versionCode>-<installationId> and caches it, with
 * getInstance handing out one shared repository whose id comes from InstallationIdRepositoryImpl.
 */
package com.ixnerex.whitelabel.utils.context.uow.repository

import android.content.Context
import com.ixnerex.whitelabel.utils.context.installationId.InstallationIdRepository
import com.ixnerex.whitelabel.utils.context.installationId.InstallationIdRepositoryImpl

class WLUowRepository(
    private val appVersionCode: Int,
    private val installationIdRepository: InstallationIdRepository
) : UowRepository {

    private var uow: String? = null

    override fun getCustomUow(): String {
        return getUow()
    }

    private fun getUow(): String {
        var uow = this.uow
        if (uow == null) {
            // Example: version code 42 and id abc123 give android-42-abc123; the installation id
            // is fetched only on this first call.
            uow = "android-" + appVersionCode + "-" + installationIdRepository.getInstallationId()
            this.uow = uow
        }

        return uow
    }

    companion object {

        @Volatile private var instance: WLUowRepository? = null

        fun getInstance(context: Context): WLUowRepository {
            val appVersionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            val installationIdRepository = InstallationIdRepositoryImpl(context)

            // Double-checked locking on the @Volatile field: the locked recheck keeps one stored
            // instance, which later calls return whatever context they pass.
            return instance ?: synchronized(this) {
                instance ?: WLUowRepository(
                    appVersionCode,
                    installationIdRepository
                ).also { instance = it }
            }
        }
    }
}
