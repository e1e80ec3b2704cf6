/*
 * Single-callback contract for receiving Event instances through onEvent.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.domain.Event

interface Subscriber {
    fun onEvent(event: Event)
}
