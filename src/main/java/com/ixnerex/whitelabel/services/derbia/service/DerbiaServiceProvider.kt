/*
 * Hands out a DerbiaService created through CallServiceFactory each time getDerbiaService is
 * called.
 */
package com.ixnerex.whitelabel.services.derbia.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory

object DerbiaServiceProvider {

    fun getDerbiaService(): DerbiaService =
        CallServiceFactory.create(DerbiaService::class.java)
}
