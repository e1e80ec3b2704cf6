/*
 * Objects that check their own validity and throw InvalidObjectException when they are invalid.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException

interface RemoteConfigObject {
    @Throws(InvalidObjectException::class)
    fun validate()
}
