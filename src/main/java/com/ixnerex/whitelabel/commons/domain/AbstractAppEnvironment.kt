/*
 * Works out the country, language and locale once, when the object is built. Subclasses supply the
 * page view id and the web domain values.
 */
package com.ixnerex.whitelabel.commons.domain

import java.util.Locale

/**
 * Configuracion del ambiente de la aplicacion
 */
abstract class AbstractAppEnvironment(
        appCountryCode: String?,
        defaultLanguage: String,
) {
    /**
     * ".^" needs a character before the start of the input, so it matches no string; it is the
     * fallback when no app domain regex exists.
     */
    private val nothingRegex = """.^""".toRegex()

    val countryCode: String? = appCountryCode?.uppercase()
    /**
     * For example, "br" becomes "BR" and gives "pt", "co" gives "es", and null gives
     * defaultLanguage.
     */
    val language: String = when {
        countryCode == null             -> defaultLanguage
        countryCode.equals("BR", true)  -> "pt"
        else                            -> "es"
    }
    val hasCountry: Boolean = countryCode != null
    /**
     * With no country, the locale carries only the language.
     */
    val locale: Locale = if (countryCode != null) Locale(language, countryCode) else Locale(language)

    abstract fun pageViewId(): String?

    val isProductionEnvironment: Boolean = true

    abstract fun webKitDomain(): String?

    fun webKitDomainRegex(): Regex =
            AbstractApplication.instance.applicationServices.uriHandlerManager.appDomainRegex ?: nothingRegex

    open fun webKitCookiesDomains(): List<String> = emptyList()

    val tcli: String = "mobile-it"
}
