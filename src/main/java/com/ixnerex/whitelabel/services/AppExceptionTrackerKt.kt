package com.ixnerex.whitelabel.services

/**
 * Attribute key under which the configured country code is reported to New Relic.
 */
internal const val COUNTRY_CODE_ATTRIBUTE_NAME: String = "configCountryCode"
