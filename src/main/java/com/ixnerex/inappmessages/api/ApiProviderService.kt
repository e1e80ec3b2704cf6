/*
 * Shortcut that builds a new InAppMessagesServices through ApiProviderImpl on each call.
 */
package com.ixnerex.inappmessages.api

import com.ixnerex.inappmessages.domain.InAppMessagesServices

internal object ApiProviderService {

    fun create(): InAppMessagesServices = ApiProviderImpl().create(InAppMessagesServices::class.java)
}
