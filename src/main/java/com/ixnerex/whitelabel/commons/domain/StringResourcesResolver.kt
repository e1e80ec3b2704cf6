/*
 * Resolves string resources by key with format args; the optional variants, one taking a key
 * prefix and portal name, may return null.
 */
package com.ixnerex.whitelabel.commons.domain

interface StringResourcesResolver {

    fun resolveLocale(key: String, vararg args: Any): String

    fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any): String?

    fun resolveOptionalLocale(key: String, vararg args: Any): String?
}
