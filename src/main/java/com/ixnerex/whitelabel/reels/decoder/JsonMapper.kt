/*
 * Wraps one lazily created Jackson mapper that converts between JSON text and objects. Each helper
 * catches any failure, reports it through Log.logHandledException and returns null instead of
 * throwing.
 */
package com.ixnerex.whitelabel.reels.decoder

import com.ixnerex.whitelabel.reels.logs.Log
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

object JsonMapper {
    val jacksonMapper by lazy<ObjectMapper> {
        // Unknown JSON fields are skipped rather than treated as errors, so payloads with extra
        // properties still parse.
        jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    /**
     * Inline with a reified type so callers can write fromJson<ReelsModel>(text) without passing a
     * Class.
     */
    inline fun <reified T> fromJson(stringObject: String): T? {
        return try {
            jacksonMapper.readValue(stringObject, T::class.java)
        } catch (exception: Exception) {
            Log.logHandledException(exception)
            null
        }
    }

    fun <T> fromJson(stringObject: String, javaClass: Class<T>): T? {
        return try {
            jacksonMapper.readValue<T>(stringObject, javaClass)
        } catch (exception: Exception) {
            Log.logHandledException(exception)
            null
        }
    }

    fun toJson(mObject: Any): String? {
        return try {
            jacksonMapper.writeValueAsString(mObject)
        } catch (exception: Exception) {
            Log.logHandledException(exception)
            null
        }
    }
}
