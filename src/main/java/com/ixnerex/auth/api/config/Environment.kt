/*
 * Describes the request context AppConfig carries: identifiers, client info, channel, domain and
 * extra headers, plus site, language and app version, where site and app version may be null.
 */
package com.ixnerex.auth.api.config

interface Environment {

    val facebookId: String?
    val uow: String
    val userAgent: String?
    val clientInfo: String
    val upaId: String
    val companyId: String
    val loginCompanyId: String
    val domain: String
    val channel: String
    val extraHeaders: Map<String, String>

    val site: String?
    val language: String
    val appVersion: String?
}
