/*
 * Contract for building an InAppMessagesServices instance from its interface class.
 */
package com.ixnerex.inappmessages.api

import com.ixnerex.inappmessages.domain.InAppMessagesServices

internal interface ApiProvider {
    fun create(service: Class<InAppMessagesServices>): InAppMessagesServices
}
