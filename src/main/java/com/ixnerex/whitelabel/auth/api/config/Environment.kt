/*
 * Lists the app and request context values an implementation must supply; only facebookId,
 * appVersion, site and userAgent may be null.
 */
package com.ixnerex.whitelabel.auth.api.config

interface Environment {
    val facebookId : String?
    val appVersion : String?
    val site : String?
    val language : String
    val uow : String
    val clientInfo : String
    val upaId : String
    val companyId : String
    val loginCompanyId : String
    val domain : String
    val channel: String
    val extraHeaders :  Map<String,String>
    val userAgent: String?
}
