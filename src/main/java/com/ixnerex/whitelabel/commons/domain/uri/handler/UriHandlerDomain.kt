/*
 * Holds a domain regex from remote config and rejects it when it is blank.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException

data class UriHandlerDomain(
    val regexDomain: String
) : RemoteConfigObject {

    override fun validate() {
        // isBlank also rejects whitespace-only strings such as "  ".
        if (regexDomain.isBlank()) {
            throw InvalidObjectException("Invalid domain blank regex")
        }
    }
}
