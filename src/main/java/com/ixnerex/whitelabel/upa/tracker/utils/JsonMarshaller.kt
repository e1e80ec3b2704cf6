/*
 * Serializes any object to a JSON string through one shared Jackson ObjectMapper.
 */
package com.ixnerex.whitelabel.upa.tracker.utils

import com.fasterxml.jackson.databind.ObjectMapper

internal object JsonMarshaller {
    private val mapper = ObjectMapper()

    fun marshall(data: Any): String {
        return mapper.writeValueAsString(data)
    }
}
