package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.AppInfo
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import kotlin.text.Regex

/**
 * Exposes current environment values to the web kit; each getter reads the live environment on
 * every call.
 */
object WebKitAppInfo : AppInfo {

    override fun getAppDomainsRegex(): Regex =
        AbstractApplication.getInstance().applicationServices.environment.webKitDomainRegex()

    override fun getLanguage(): String =
        AbstractApplication.getInstance().applicationServices.environment.language

    /**
     * The return type is non-null, so a null countryCode fails here when this is called.
     */
    override fun getSite(): String =
        AbstractApplication.getInstance().applicationServices.environment.countryCode

    override fun getSiteDomain(): String =
        AbstractApplication.getInstance().applicationServices.environment.webKitDomain()

    override fun getCookiesDomains(): MutableList<String> =
        AbstractApplication.getInstance().applicationServices.environment.webKitCookiesDomains()

    override fun getVersionCode() = AndroidUtils.getAppVersionCode()

    override fun isProductionEnvironment() =
        AbstractApplication.getInstance().applicationServices.environment.isProductionEnvironment
}
