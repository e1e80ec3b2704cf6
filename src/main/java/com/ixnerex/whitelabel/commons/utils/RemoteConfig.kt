/*
 * Reads app settings from Firebase Remote Config, backed by JSON default files bundled as
 * classpath resources. initRemoteConfig must run first, because it sets the lateinit services,
 * property reader and default paths that every other member reads; load then starts a remote fetch
 * and installs the merged defaults into the reader. Each getter looks for a key in a fixed order:
 * the remote value, then the bundled default, then the caller's fallback. The typed getters parse
 * JSON with Gson or JsonMapper, and parse or validation failures are logged as warnings through
 * the exception tracker instead of being thrown.
 */
package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.common.collect.Lists
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.tasks.await

object RemoteConfig {

    /**
     * Passing 0 to fetch means cached values are never treated as fresh enough to skip the network
     * request.
     */
    private const val FIREBASE_ASYNC_MIN_FETCH_INTERVAL_IN_SEC = 0L
    /**
     * Only the private suspending fetch uses this limit; asyncRemoteConfigFetch has no timeout.
     */
    private const val FIREBASE_FETCH_TIMEOUT_IN_MILLIS = 5000L

    /**
     * All three fields are lateinit, so reading any of them before initRemoteConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteConfigPropertyReader: BaseRemoteConfigPropertyReader
    private lateinit var applicationServices: ApplicationServices
    private lateinit var defaultJsonPaths: Array<out String>

    /**
     * The order of defaultJsonPaths matters, because loadDefaultJsons lets a later file override a
     * key defined in an earlier one.
     */
    fun initRemoteConfig(applicationServices: ApplicationServices, vararg defaultJsonPaths: String) {
        this.applicationServices = applicationServices
        this.remoteConfigPropertyReader = RemoteConfigPropertyReader(applicationServices)
        this.defaultJsonPaths = defaultJsonPaths
    }

    /**
     * asyncRemoteConfigFetch only registers callbacks and returns at once, so the defaults are
     * loaded without waiting for remote values. The IO dispatcher covers reading the resource
     * files.
     */
    suspend fun load() {
        withContext(Dispatchers.IO) {
            asyncRemoteConfigFetch()
            loadDefaultJsons()
        }
    }

    /**
     * The new values are activated only when the fetch task succeeds. A failed task logs its
     * exception, and exceptions thrown while starting the fetch are caught and logged too.
     */
    fun asyncRemoteConfigFetch() {
        try {
            val firebaseRemoteConfig = applicationServices.firebaseRemoteConfig

            firebaseRemoteConfig.fetch(FIREBASE_ASYNC_MIN_FETCH_INTERVAL_IN_SEC)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        firebaseRemoteConfig.activate().addOnCompleteListener { }
                    } else {
                        firebaseRemoteConfig.info.lastFetchStatus
                        task.exception?.let {
                            applicationServices.exceptionTracker.logWarningException("Exception loading remote config: ${it.message}", it)
                        }
                    }
                }
        } catch (ex: Exception) {
            applicationServices.exceptionTracker.logWarningException("Unexpected exception loading remote config", ex)
        }
    }

    /**
     * Comes from Firebase's fetch info, so it reflects the last fetch Firebase recorded, not the
     * load call.
     */
    val remoteConfigFetchTime: Long
        get() = applicationServices.firebaseRemoteConfig.info.fetchTimeMillis

    /**
     * The fetch is limited to FIREBASE_FETCH_TIMEOUT_IN_MILLIS, and activation runs only after the
     * fetch completes. TimeoutCancellationException is a subclass of CancellationException, so it
     * must be caught first; otherwise the timeout would be rethrown instead of being ignored.
     */
    private suspend fun fetch(minimumFetchIntervalInSeconds: Long) {
        try {
            val firebaseRemoteConfig = applicationServices.firebaseRemoteConfig

            withTimeout(FIREBASE_FETCH_TIMEOUT_IN_MILLIS) {
                firebaseRemoteConfig.fetch(minimumFetchIntervalInSeconds).await()
            }
            firebaseRemoteConfig.activate().await()

        } catch (ex: TimeoutCancellationException) {
            // timeout is not reported

        } catch (ex: CancellationException) {
            // always rethrow CancellationException from suspending coroutine
            throw ex
        } catch (ex: Exception) {
            applicationServices.exceptionTracker.logWarningException("Exception loading remote config", ex)
        }
    }

    fun getKeys(): List<String> {
        return remoteConfigPropertyReader.getKeys()
    }

    /**
     * A missing key is not tracked. Any present value is compared with "true" ignoring case, so
     * "TRUE" gives true while "yes" gives false rather than defaultValue.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getString(key, trackExceptionIfNotFound = false)?.equals("true", true) ?:
        defaultValue
    }

    /**
     * A missing key returns defaultValue silently. A present but non-integer value such as "1.5"
     * logs a warning and also falls back to defaultValue.
     */
    fun getNumber(key: String, defaultValue: Int): Int {
        return getString(key, trackExceptionIfNotFound = false)?.let {
            try {
                it.toInt()
            } catch (ex: Exception) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("property $key is not a number")
                null
            }
        } ?: defaultValue
    }

    /**
     * defaultValue is used only when both the remote value and the bundled default are null.
     * trackExceptionIfNotFound is passed on to the reader's default lookup.
     */
    fun getString(key: String, defaultValue: String? = null, trackExceptionIfNotFound: Boolean = true): String? {
        return remoteConfigPropertyReader.getRemoteValue(key) ?:
        remoteConfigPropertyReader.getDefaultValue(key, trackExceptionIfNotFound) ?:
        defaultValue
    }

    /**
     * Both the configured pattern and the fallback pattern are compiled case-insensitively. A
     * missing or blank value uses defaultPattern, and an invalid pattern is logged before falling
     * back to it.
     */
    fun getRegex(key: String, defaultPattern: String, trackExceptionIfNotFound: Boolean = true): Regex {
        try {
            getString(key, null, trackExceptionIfNotFound)?.let {
                if (it.isNotBlank()) return it.toRegex(RegexOption.IGNORE_CASE)
            }
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Invalid config property $key", ex)
        }
        return defaultPattern.toRegex(RegexOption.IGNORE_CASE)
    }

    /**
     * Expects a JSON array of strings. A missing, blank or unparseable value returns null, and
     * only parse failures are logged.
     */
    fun getStringList(key: String, trackExceptionIfNotFound: Boolean = true): List<String>? {
        try {
            getString(key, null, trackExceptionIfNotFound)?.let {
                if (it.isNotBlank()) return JsonMapper.parseJsonList(it, String::class.java)
            }
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Invalid config property $key", ex)
        }
        return null
    }

    @Deprecated(message = "RemoteConfig.getProperty(.. is deprecated", ReplaceWith("Please use RemoteConfig.getObject(.. instead of"))
    fun <T : RemoteConfigObject> getProperty(key: String, valueType: Class<T>, trackExceptionIfNotFound: Boolean = true): T? {
        // A remote value that fails to parse or validate is logged, and the lookup then falls
        // through to the bundled default instead of returning null.
        try {
            remoteConfigPropertyReader.getRemoteValue(key)?.let {
                return parseProperty(it, valueType)
            }
        } catch (ex: Exception) {
            trackPropertyException(key, ex)
        }

        try {
            remoteConfigPropertyReader.getDefaultValue(key, trackExceptionIfNotFound)?.let {
                return parseProperty(it, valueType)
            }
        } catch (ex: Exception) {
            trackDefaultPropertyException(key, ex)
        }

        return null
    }

    /**
     * Works like getProperty but parses with Gson and runs no validation. A JSON null literal
     * makes fromJson return null, which is returned as is.
     */
    fun <T> getObject(key: String, valueType: Class<T>, trackExceptionIfNotFound: Boolean = true): T? {
        try {
            remoteConfigPropertyReader.getRemoteValue(key)?.let {
                return GsonParser.gson.fromJson(it, valueType)
            }
        } catch (ex: Exception) {
            trackPropertyException(key, ex)
        }

        try {
            remoteConfigPropertyReader.getDefaultValue(key, trackExceptionIfNotFound)?.let {
                return GsonParser.gson.fromJson(it, valueType)
            }
        } catch (ex: Exception) {
            trackDefaultPropertyException(key, ex)
        }

        return null
    }

    /**
     * @param type: vía TypeToken
     *      val listType = object: TypeToken<List<FixInfo>>() {}.type
     *      getListObject(KeysResources.MOCK_FIXES, listType)
     * */
    fun <T> getListObject(key: String, type: Type, trackExceptionIfNotFound: Boolean = true): List<T>? {
        // The cast to List<T> is unchecked, so the element type is whatever Gson builds for the
        // given type.
        try {
            remoteConfigPropertyReader.getRemoteValue(key)?.let {
                return GsonParser.gson.fromJson(it, type)
            }
        } catch (ex: Exception) {
            trackPropertyException(key, ex)
        }

        try {
            remoteConfigPropertyReader.getDefaultValue(key, trackExceptionIfNotFound)?.let {
                return GsonParser.gson.fromJson(it, type)
            }
        } catch (ex: Exception) {
            trackDefaultPropertyException(key, ex)
        }

        return null
    }

    @Throws(InvalidObjectException::class, JsonProcessingException::class)
    private fun <T : RemoteConfigObject> parseProperty(property: String, valueType: Class<T>): T {
        // validate() rejects the object by throwing, which sends the caller to its next fallback.
        val parsedProperty = JsonMapper.parseJson(property, valueType)
        parsedProperty.validate()
        return parsedProperty
    }

    @Deprecated(message = "RemoteConfig.getPropertyList(.. is deprecated",
        replaceWith = ReplaceWith("Please use RemoteConfig.getListObject(.. instead of"))
    fun <T : RemoteConfigObject> getPropertyList(key: String,
                                                 valueType: Class<T>,
                                                 trackExceptionIfNotFound: Boolean = true): List<T> {
        // Returns an empty list, not null, when neither source yields a valid non-empty list.
        try {
            remoteConfigPropertyReader.getRemoteValue(key)?.let {
                return parseListProperty(it, valueType)
            }
        } catch (ex: Exception) {
            trackPropertyException(key, ex)
        }

        try {
            remoteConfigPropertyReader.getDefaultValue(key, trackExceptionIfNotFound)?.let {
                return parseListProperty(it, valueType)
            }
        } catch (ex: Exception) {
            trackDefaultPropertyException(key, ex)
        }

        return Lists.newArrayList()
    }

    /**
     * Differs from getPropertyList in two ways: it never tracks a missing default, and it returns
     * null rather than an empty list.
     */
    fun <T : RemoteConfigObject> getOptionalPropertyList(key: String, valueType: Class<T>): List<T>? {
        try {
            remoteConfigPropertyReader.getRemoteValue(key)?.let {
                return parseListProperty(it, valueType)
            }
        } catch (ex: Exception) {
            trackPropertyException(key, ex)
        }

        try {
            remoteConfigPropertyReader.getDefaultValue(key, false)?.let {
                return parseListProperty(it, valueType)
            }
        } catch (ex: Exception) {
            trackDefaultPropertyException(key, ex)
        }

        return null
    }

    @Throws(InvalidObjectException::class, JsonProcessingException::class)
    private fun <T : RemoteConfigObject> parseListProperty(property: String,
                                                           valueType: Class<T>): List<T> {
        // Every element is validated before the empty check runs. Because an empty list throws, a
        // remote "[]" falls back to the bundled default rather than being returned.
        return JsonMapper.parseJsonList(property, valueType).apply {
            forEach { it.validate() }

            if (isEmpty()) {
                throw InvalidObjectException("Empty List")
            }
        }
    }

    /**
     * The two messages tell a bad remote value apart from a bad bundled default in the logs.
     */
    private fun trackPropertyException(key: String, ex: Exception) {
        applicationServices.exceptionTracker.logWarningException("Invalid remote config property $key", ex)
    }

    private fun trackDefaultPropertyException(key: String, ex: Exception) {
        applicationServices.exceptionTracker.logWarningException("Invalid default config property $key", ex)
    }

    /**
     * A missing resource gives a null stream, so the !! throws a NullPointerException. That
     * exception, like any parse error, is logged, and the method returns an empty map.
     */
    private fun parseDefaultJson(defaultJsonPath: String): Map<String, String> {
        try {
            val defaultJSONText = this.javaClass.classLoader?.getResourceAsStream(defaultJsonPath)
                ?.bufferedReader().use { it?.readText()!! }
            return JsonMapper.parseDefaultJSON(defaultJSONText)
        } catch (ex: Exception) {
            applicationServices.exceptionTracker.logWarningException("Invalid default JSON, jsonPath=$defaultJsonPath", ex)
            return mapOf()
        }
    }

    internal fun loadDefaultJsons() {
        // Keys are merged in path order, so a later file wins. For example, if "a.json" and then
        // "b.json" both define "x", the value from "b.json" is kept.
        val propertiesReadFromJSON = defaultJsonPaths.fold(mutableMapOf<String, String>()) {
                acc, path ->
            acc.putAll(parseDefaultJson(path))
            acc
        }
        // The reader receives one merged map; a file that failed to parse contributes nothing.
        remoteConfigPropertyReader.setDefaults(propertiesReadFromJSON)
    }

    private fun logDebugFirebaseFetch(messagePrefix: String, firebaseRemoteConfig: FirebaseRemoteConfig) {}


}
