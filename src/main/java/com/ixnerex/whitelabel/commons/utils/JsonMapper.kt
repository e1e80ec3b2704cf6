package com.ixnerex.whitelabel.commons.utils

import android.os.SystemClock
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.module.kotlin.KotlinModule

object JsonMapper {
    private val objectMapper = getMapper()

    // para parsear un json con los valores en forma de map
    fun parseDefaultJSON(json: String): Map<String, String> {
        // The elapsedRealtime values are discarded, so these two calls have no effect on the
        // result.
        SystemClock.elapsedRealtime()
        val jsonTree = getNode(json)
        val map = mutableMapOf<String, String>()
        for (key in jsonTree.fieldNames()) {
            val node = jsonTree.get(key)
            // Null fields are left out of the map, so callers cannot tell them apart from keys
            // that are absent.
            if (!node.isNull) {
                val value = if (node.isTextual) node.asText() else objectMapper.writeValueAsString(node)
                map.put(key, value)
            }
        }
        SystemClock.elapsedRealtime()
        return map
    }

    // para parsear un json a una clase
    fun <T> parseJson(json: String, valueType: Class<T>): T {
        return objectMapper.readValue(json, valueType)
    }

    // para parsear un json a una clase, accediendo a un atributo del json en particular
    fun <T> parseJson(json: String, key: String, valueType: Class<T>): T {
        // If the key is absent, get returns null and Jackson's handling of a null tree decides the
        // result.
        return objectMapper.treeToValue(getNode(json).get(key), valueType)
    }

    // para parsear un json a una lista
    fun <T> parseJsonList(json: String, valueType: Class<T>): List<T> {
        return objectMapper.readerForListOf(valueType).readValue(json)
    }

    // para parsear un json a una lista, accediendo a un atributo del json en particular
    fun <T> parseJsonList(json: String, key: String, valueType: Class<T>): List<T> {
        return objectMapper.readerForListOf(valueType).readValue(getNode(json).get(key))
    }

    /**
     * The root must be a JSON object; an array or a scalar at the root makes Jackson throw.
     */
    private fun getNode(json: String) = objectMapper.readValue(json, ObjectNode::class.java)

    /**
     * Unknown properties and numeric enum values are accepted. With nullIsSameAsDefault, a JSON
     * null becomes the Kotlin default value of that parameter.
     */
    private fun getMapper() = ObjectMapper()
        .registerModule(KotlinModule(nullIsSameAsDefault = true))
        .configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

}
