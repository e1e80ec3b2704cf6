/*
 * Holds identifiers for this installation and works out whether it is a new install, caching each
 * value in memory after the first read. Getters resolve lazily by falling back through stored
 * preferences, platform settings and repositories, and some fallbacks write the value they find
 * back to preferences. load() resolves all of them on the IO dispatcher so later getter calls
 * avoid disk work on the caller's thread. newInstallation is only meaningful after load or
 * determineNewInstallationValue has run.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.pm.PackageInfo
import android.provider.Settings
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.utils.context.installationId.InstallationIdRepositoryImpl
import com.ixnerex.whitelabel.utils.context.uow.repository.WLUowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The "InstallationContext" includes:
 *  - All installation related data
 *  - [newInstallation]
 *  - [uow]
 *
 *  The [uow] is built from the legacy installation identifier when one is stored,
 *  otherwise it is taken from [WLUowRepository].
 */
public object InstallationContext {

    private const val DEVICE_ID: String = "deviceId"

    private const val INSTALLATION_ID: String = "installationIdentifier"

    private const val VERSION_CODE: String = "versionCodeKey"

    private const val UNKNOWN_INSTALLATION_SOURCE = "Unknown"

    /**
     * Zero stands for "no version code stored yet", which marks a first launch of this
     * installation.
     */
    private const val NO_VERSION_CODE = 0

    public var installationSource: String = UNKNOWN_INSTALLATION_SOURCE
        private set

    public var newInstallation: Boolean = false
        private set

    private var uowValue: String? = null

    private var installationIdValue: String? = null

    private var deviceIdValue: String? = null

    /**
     * Example: a legacy identifier abc with version code 42 gives android-42-abc; with no legacy
     * identifier the repository value is used, and either result is cached.
     */
    public val uow: String
        get() = uowValue
                ?: CommonsSharedPreferences.getProperty(INSTALLATION_ID)?.let { installationId ->
                    AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("Using OLD InstallationId Method :: $installationId")
                    "android-${AndroidUtils.appVersionCode}-$installationId".also { uowValue = it }
                }
                ?: WLUowRepository.getInstance(AbstractApplication.instance.applicationContext).getCustomUow().also {
                    AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("Using NEW InstallationId Method :: $it")
                    uowValue = it
                }

    @JvmName("uowOf")
    public fun getUow(): String = uow

    public val installationId: String
        get() = installationIdValue
                ?: InstallationIdRepositoryImpl(AbstractApplication.instance.applicationContext).getInstallationId().also { installationIdValue = it }

    public val deviceId: String?
        get() = deviceIdValue ?:
        CommonsSharedPreferences.getProperty(DEVICE_ID).run {
            // Order: the stored property, then ANDROID_ID, then installationId; only a newly found
            // value is saved, and the result is cached in deviceIdValue.
            this ?: (Settings.Secure.getString(
                AbstractApplication.instance.applicationContext.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: installationId).also { CommonsSharedPreferences.saveProperty(DEVICE_ID, it) }
        }.also { deviceIdValue = it }

    public fun init(installationSource: String) {
        // Only the first value other than Unknown is kept, so later calls cannot replace a known
        // source.
        this.installationSource = if (this.installationSource == UNKNOWN_INSTALLATION_SOURCE) {
            installationSource
        } else {
            this.installationSource
        }
    }

    /**
     * Loads the installation data on the IO dispatcher.
     */
    public suspend fun load() {
        withContext(Dispatchers.IO) {
            determineNewInstallationValue()
            // These getters are read only to fill their caches; deviceId may already resolve
            // installationId as its fallback.
            deviceId
            installationId
            uow
        }
    }

    /**
     * Returns the version code stored before this call and stores the current one, so a second
     * call in the same launch no longer sees zero.
     */
    private fun getAndUpdateSavedVersionCode(): Int{
        val savedVersionCode: Int = CommonsSharedPreferences.getProperty(VERSION_CODE, NO_VERSION_CODE)
        if(savedVersionCode != AndroidUtils.appVersionCode) {
            CommonsSharedPreferences.saveProperty(VERSION_CODE, AndroidUtils.appVersionCode)
        }
        return savedVersionCode
    }

    internal fun determineNewInstallationValue() {
        val versionCode: Int = getAndUpdateSavedVersionCode()
        newInstallation = when{
            // Any stored version code, even from an older build, means the app has run before, so
            // this is not a new installation.
            versionCode != NO_VERSION_CODE -> false
            else -> {
                val packageInfo: PackageInfo = AndroidUtils.getPackageInfo()
                // With nothing stored, the install counts as new only if the package was never
                // updated; an upgrade from a build that stored no version gives false.
                packageInfo.firstInstallTime == packageInfo.lastUpdateTime
            }
        }
    }
}
