/*
 * Base for readers of remote config properties. It pairs live values from the Firebase Remote
 * Config instance with a local map of defaults supplied through setDefaults. Subclasses can
 * override value lookup and key listing, and an empty remote string counts as absent.
 */
package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.domain.ApplicationServices

abstract class BaseRemoteConfigPropertyReader(protected val applicationServices: ApplicationServices) {

    private val firebaseRemoteConfig = applicationServices.firebaseRemoteConfig
    protected var defaultJSON = mapOf<String, String>()

    /**
     * Sets the default properties as a map of key to value.
     */
    fun setDefaults(defaultJSON: Map<String, String>) {
        this.defaultJSON = defaultJSON
    }

    /**
     * Get Value by Key, return string if key exist
     * or null
     */
    open fun getRemoteValue(key: String): String? {
        return getFirebaseValue(key)
    }

    /**
     * Get the keys of the default properties
     */
    open fun getKeys(): List<String> {
        return defaultJSON.keys.toList()
    }

    fun getDefaultValue(key: String, trackExceptionIfNotFound: Boolean = true): String? {

        if (defaultJSON.containsKey(key)) {
            return defaultJSON[key]
        }

        // The warning separates defaults that were never set or are empty from a key missing in a
        // loaded map. Null is returned in both cases.
        if (trackExceptionIfNotFound) {
            if (defaultJSON.isEmpty()) {
                applicationServices.exceptionTracker.logWarningException("Property $key was requested but default JSON no loaded o empty")
            } else {
                applicationServices.exceptionTracker.logWarningException("Property $key not in default JSON")
            }
        }

        return null
    }

    protected fun getFirebaseValue(key: String): String? {
        val firebaseValue = firebaseRemoteConfig.getString(key)
        // Firebase Remote Config returns an empty string for keys it has no value for, so empty is
        // mapped to null here.
        return if (firebaseValue.isNotEmpty()) {
            firebaseValue
        } else {
            null
        }
    }

}
