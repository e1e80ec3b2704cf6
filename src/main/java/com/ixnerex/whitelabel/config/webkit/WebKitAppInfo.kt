/*
 * Gives the web kit the app's environment settings as AppInfo. Every property is a getter that
 * reads the environment again on each access, so environment changes show without rebuilding this
 * object.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.AppInfo
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import kotlin.text.Regex

object WebKitAppInfo : AppInfo {

    override val appDomainsRegex: Regex get() =
        AbstractApplication.getInstance().applicationServices.environment.webKitDomainRegex()

    override val language: String get() =
        AbstractApplication.getInstance().applicationServices.environment.language

    /**
     * The country code must be set before site is read, because a null value makes !! throw
     * NullPointerException.
     */
    override val site: String get() =
        AbstractApplication.getInstance().applicationServices.environment.countryCode!!

    override val siteDomain: String? get() =
        AbstractApplication.getInstance().applicationServices.environment.webKitDomain()

    override val cookiesDomains: List<String> get() =
        AbstractApplication.getInstance().applicationServices.environment.webKitCookiesDomains()

    override val versionCode: Int get() = AndroidUtils.appVersionCode

    override val isProductionEnvironment: Boolean get() =
        AbstractApplication.getInstance().applicationServices.environment.isProductionEnvironment
}
