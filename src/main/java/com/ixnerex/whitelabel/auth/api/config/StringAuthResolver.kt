package com.ixnerex.whitelabel.auth.api.config

/**
 * Client app should implement the StringAuthResolver interface to determinate the correct string to
 * display.
 */
interface StringAuthResolver {

    /**
     * Given a locale key it is resolved to the corresponding text.
     *
     * @param key locale key.
     * @return corresponding text for the locale key.
     */
    fun resolveLocale(key: String) : String
}
