/*
 * Declares the host app's identity, language, site and cookie and app domain settings that the
 * library reads.
 */
package com.ixnerex.webkit.config

import kotlin.text.Regex

interface AppInfo {
    val versionCode: Int
    val language: String
    val site: String
    val cookiesDomains: List<String>
    val appDomainsRegex: Regex
    val siteDomain: String?
    val isProductionEnvironment: Boolean
}
