/*
 * Reads the home domain model from bundled JSON string resources and parses it with Gson. The A/B
 * branch picks the key suffix. The country-specific key is tried first, and the default key is
 * used when that yields null. Unlike the remote service, this class catches no parsing exceptions,
 * so they propagate to the caller.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.ab.getBranchShifuBenefits
import com.ixnerex.whitelabel.commons.ab.isBranchA
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.JsonReader
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

class HomeLocalConfigServices(
    private val abManager: ABTestingManager = AbstractApplication.instance.applicationServices.aBTestingManager,
) : HomeConfigServices {

    override suspend fun getHomeDto(): HomeDomainModel? {
        // Branch A uses the base key, any other branch appends "B"
        val branch = if (abManager.getBranchShifuBenefits().isBranchA()) "" else "B"
        // The default key is used both when no country code is known and when the country-specific
        // resource parses to null.
        return modelFromKeyWithCountryCode(branch) ?: modelFromDefaultKey(branch)
    }

    private fun modelFromKeyWithCountryCode(abBranch: String): HomeDomainModel? {
        return HomeConfigKeyConstant.homeResourceKey(abBranch)
            ?.let { homeKey ->
                GsonParser.gson.fromJson<HomeDomainModel>(
                    JsonReader.getStringResource(homeKey),
                    HomeDomainModel::class.java
                )
            }
    }

    private fun modelFromDefaultKey(abBranch: String): HomeDomainModel? {
        return GsonParser.gson.fromJson<HomeDomainModel>(
            JsonReader.getStringResource(HomeConfigKeyConstant.homeResourceDefaultKey(abBranch)),
            HomeDomainModel::class.java
        )
    }
}
