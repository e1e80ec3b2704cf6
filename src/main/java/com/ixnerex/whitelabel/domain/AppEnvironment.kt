/*
 * Fills in AbstractAppEnvironment's web hooks: cookie domains come from AppCountries, the web
 * domain from the country code, the page view id from PageViewIdRepositoryImpl.
 */
package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl

class AppEnvironment(countryCode: String?, defaultLanguage: String) : AbstractAppEnvironment(countryCode, defaultLanguage) {

    override fun webKitCookiesDomains(): List<String> = AppCountries.allCookiesDomains

    /**
     * A null countryCode yields null without consulting AppCountries.
     */
    override fun webKitDomain(): String? = countryCode?.let { AppCountries.getDomain(it) }

    override fun pageViewId(): String? = PageViewIdRepositoryImpl.getInstance().getValue()
}
