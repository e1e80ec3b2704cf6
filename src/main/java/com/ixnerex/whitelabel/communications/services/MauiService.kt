/*
 * Sends device-registration and channel-list requests through MauiApi.create(), filling in the
 * company ID, upaId and language from AbstractApplication's services. Both methods return the raw
 * Retrofit Response, so callers check the status and body themselves.
 */
package com.ixnerex.whitelabel.communications.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.communications.domain.Channel
import com.ixnerex.whitelabel.communications.maui.MauiApi
import com.ixnerex.whitelabel.communications.maui.RegisterDeviceBody
import retrofit2.Response

object MauiService {

    suspend fun registerDevice(token: String, countryCode: String, socialId: String?): Response<String> {
        val body = RegisterDeviceBody(
            companyId = AbstractApplication.instance.applicationServices.brandConfig.companyID,
            socialId = socialId,
            token = token
        )
        // The language here comes from the environment, not from the caller.
        return MauiApi.create().registerDevice(
            body,
            AbstractApplication.instance.applicationServices.upaId,
            countryCode,
            AbstractApplication.instance.applicationServices.environment.language)
    }

    suspend fun getChannels(countryCode: String, language: String) : Response<List<Channel>> {
        // The locale is the language, an underscore, then the country: language "es" with country
        // "AR" sends "es_AR".
        return MauiApi.create().channels(
            AbstractApplication.instance.applicationServices.upaId,
            "${language}_${countryCode}"
        )
    }

}
