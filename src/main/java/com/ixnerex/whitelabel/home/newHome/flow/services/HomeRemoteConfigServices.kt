/*
 * Fetches the home domain model from RemoteConfig as a typed object, using the same
 * branch-dependent keys as the local service. The country-specific key is tried first, then the
 * default key. Any exception from either lookup is logged as a warning and turned into null.
 * HomeRepositoryImpl then falls back to the local config.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.ab.getBranchShifuBenefits
import com.ixnerex.whitelabel.commons.ab.isBranchA
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

class HomeRemoteConfigServices(
    val remoteConfig: RemoteConfig = com.ixnerex.whitelabel.commons.utils.RemoteConfig,
    val abManager:  ABTestingManager = AbstractApplication.instance.applicationServices.aBTestingManager,
) : HomeConfigServices {

    override suspend fun getHomeDto(): HomeDomainModel? {
        // Branch A uses the base key, any other branch appends "B"
        val branch = if (abManager.getBranchShifuBenefits().isBranchA()) "" else "B"
        // Both lookups share one try block, so an exception from the country key skips the default
        // key entirely.
        return try {
            modelFromKeyWithCountryCode(branch) ?: modelFromDefaultKey(branch)
        } catch (exception: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                "HomeRemoteConfigServices",
                exception
            )
            null
        }
    }

    private fun modelFromKeyWithCountryCode(abBranch: String): HomeDomainModel? {
        return HomeConfigKeyConstant.homeResourceKey(abBranch)?.let {
            remoteConfig.getObject(it, HomeDomainModel::class.java, false)
        }
    }

    private fun modelFromDefaultKey(abBranch: String): HomeDomainModel? {
        return remoteConfig.getObject(
            HomeConfigKeyConstant.homeResourceDefaultKey(abBranch),
            HomeDomainModel::class.java,
            false
        )
    }
}
