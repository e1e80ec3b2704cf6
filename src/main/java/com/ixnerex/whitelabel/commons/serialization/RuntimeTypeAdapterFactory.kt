/*
 * Serves one base type in Gson. registerSubtype fills two maps between labels and classes, and
 * create returns an adapter that reads by label and writes by runtime class. Both directions hand
 * the real work to Gson's next adapter for the subtype, adding or checking only the label field.
 */
package com.ixnerex.whitelabel.commons.serialization

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a base type whose JSON objects name their subtype in a label field, for
 * example {"type": "DATE", ...}. Only registered labels can be read.
 */
class RuntimeTypeAdapterFactory<T> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String
) : TypeAdapterFactory {

    /**
     * Registering the same label or class twice replaces the earlier entry.
     */
    private val labelToSubtype = linkedMapOf<String, Class<out T>>()
    private val subtypeToLabel = linkedMapOf<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Only the exact base type is served. Returning null tells Gson to ask the next factory,
        // so a request for a subtype directly bypasses the labels.
        if (type.rawType != baseType) {
            return null
        }
        val jsonElementAdapter = gson.getAdapter(JsonElement::class.java)
        val factory = this
        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R {
                val element = jsonElementAdapter.read(reader)
                // The label must be a JSON primitive; an element that is not an object fails
                // earlier, in asJsonObject.
                val label = element.asJsonObject.get(typeFieldName)
                    ?.takeIf { it.isJsonPrimitive }?.asString
                    ?: throw JsonParseException("Missing $typeFieldName in ${baseType.simpleName}: $element")
                val subtype = labelToSubtype[label]
                    ?: throw JsonParseException("Unknown ${baseType.simpleName} $typeFieldName: $label")
                // getDelegateAdapter skips this factory, so reading the subtype cannot loop back
                // into this adapter.
                @Suppress("UNCHECKED_CAST")
                return gson.getDelegateAdapter(factory, TypeToken.get(subtype)).fromJsonTree(element) as R
            }

            override fun write(writer: JsonWriter, value: R) {
                // Looks up by exact runtime class, so a subclass of a registered subtype is
                // rejected.
                val subtype: Class<*> = (value as Any).javaClass
                val label = subtypeToLabel[subtype]
                    ?: throw JsonParseException("Unregistered ${baseType.simpleName} subtype: ${subtype.name}")
                @Suppress("UNCHECKED_CAST")
                val delegate = gson.getDelegateAdapter(factory, TypeToken.get(subtype)) as TypeAdapter<Any>
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                // addProperty overwrites a field of the same name, so a subtype's own field named
                // like the label field, for example type, is replaced by the label.
                jsonObject.addProperty(typeFieldName, label)
                jsonElementAdapter.write(writer, jsonObject)
            }
        }.nullSafe()
    }

    companion object {
        fun <T> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName)
    }
}
