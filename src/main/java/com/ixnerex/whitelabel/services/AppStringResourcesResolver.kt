/*
 * Resolves localized strings from a JSON configuration read from remote config under
 * AND_STRING_RESOURCES, using the current environment's country code. Until load has parsed that
 * configuration, resolveLocale returns the key itself and the optional lookups return null. When
 * arguments are passed, the resolved text is used as a String.format pattern.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.StringResourcesResolverConfiguration
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppStringResourcesResolver(private val exceptionTracker: ExceptionTracker) : StringResourcesResolver {
    /**
     * Null until a load succeeds; a failed load leaves any earlier value in place.
     */
    private var stringResourcesResolverConfiguration: StringResourcesResolverConfiguration? = null
    /**
     * Read on every lookup, so a change of environment country applies without reloading.
     */
    private val country: String?
        get() = AbstractApplication.instance.applicationServices.environment.countryCode

    suspend fun load() {
        withContext(Dispatchers.IO) {
            RemoteConfig.getProperty(
                "AND_STRING_RESOURCES",
                StringResourcesResolverConfiguration::class.java
            )?.let {
                stringResourcesResolverConfiguration = it
            } ?: exceptionTracker.logWarningException("Can't parse string resources json")
        }
    }

    override fun resolveLocale(key: String, vararg args: Any): String =
        stringResourcesResolverConfiguration?.let {
            val pattern = it.resolveLocale(key, country)
            val startsWithKey = "KEY_"
            // A pattern starting with KEY_ is logged as a missing key but is still returned.
            if (pattern.startsWith(startsWithKey)) {
                exceptionTracker.logWarningException("Key $key not found in string resources JSON ")
            }
            // With no arguments the pattern is returned untouched, so a literal % is not treated
            // as a format specifier.
            if (args.isEmpty()) pattern else String.format(pattern, *args)
        } ?: key

    override fun resolveOptionalLocale(key: String, vararg args: Any): String? =
        stringResourcesResolverConfiguration?.resolveOptionalLocale(key, country)?.let {
            if (args.isEmpty()) it else String.format(it, *args)
        }

    /**
     * For example, keyPrefix "BANNER" and portalName "main" look up "BANNER_MAIN".
     */
    override fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any): String? =
        resolveOptionalLocale("${keyPrefix}_${portalName.uppercase()}", *args)
}
