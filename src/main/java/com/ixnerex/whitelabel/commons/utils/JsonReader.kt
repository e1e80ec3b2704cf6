package com.ixnerex.whitelabel.commons.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * This util class is used to import a json file from resources and convert
 * it into its corresponding POJO
 */
object JsonReader {

    inline fun <reified T> getObjectFromJsonResource(filename: String, gson: Gson = Gson()): T = getStringResource(filename).run {
        gson.fromJson(this, T::class.java)
    }

    /**
     * Returns null when the resource is missing or empty, instead of parsing an empty string.
     */
    fun <T> getListObjectFromJsonResource(filename: String, gson: Gson = Gson(), type: Type): List<T>? = getStringResource(filename).let { resource ->
        if (resource.isNotEmpty()) {
            gson.fromJson<MutableList<T>>(resource, type)
        } else {
            null
        }
    }

    /**
     * Looks up "models/<filename>.json" on the classpath, and returns "" when the resource or
     * class loader is missing.
     */
    fun getStringResource(filename: String): String = this::class.java.classLoader?.getResourceAsStream("models/$filename.json")?.readBytes()?.toString(Charsets.UTF_8)
        ?: ""
}
