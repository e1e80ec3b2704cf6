/*
 * Builds Gson instances that apply every registered type adapter factory plus the
 * condition-configuration factory, and map snake_case JSON names onto the fields.
 */
package com.ixnerex.whitelabel.commons.serialization

import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionConfiguration
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory

object GsonParser {

    /**
     * Because this is a set, adding the same factory again changes nothing and registerSubtype
     * returns false.
     */
    private val typeAdapterFactories = mutableSetOf<TypeAdapterFactory>()

    fun registerSubtype(typeAdapterFactory: TypeAdapterFactory) = typeAdapterFactories.add(typeAdapterFactory)
    
    /**
     * Each read builds a new Gson, so factories registered later are still applied. Java callers
     * use gsonOf().
     */
    @get:JvmName("gsonOf")
    val gson: Gson get() = getGson()

    fun getGson(): Gson {

        GsonBuilder().apply {
            typeAdapterFactories.forEach {
                registerTypeAdapterFactory(it)
            }
            registerTypeAdapterFactory(ConditionConfiguration.adapterFactory)
            return setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
        }
    }
}
