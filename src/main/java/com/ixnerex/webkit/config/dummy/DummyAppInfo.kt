/*
 * Supplies fixed app settings: language "es", site "AR", a fixed version code, no cookie domains,
 * non-production, and one site domain that the domain regex matches.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.AppInfo

internal object DummyAppInfo : AppInfo {
    override val language: String
        get() = "es"
    override val site: String
        get() = "AR"
    override val versionCode: Int
        get() = 210140500
    /**
     * Dots are escaped so they match only literal dots, and each get builds a new Regex.
     */
    override val appDomainsRegex: Regex
        get() = "www\\.travelagency\\.example".toRegex()
    override val cookiesDomains: List<String>
        get() = emptyList()
    override val siteDomain: String
        get() = "www.travelagency.example"
    override val isProductionEnvironment: Boolean
        get() = false

}
