/*
 * Contract for obtaining the custom uow identifier string.
 */
package com.ixnerex.whitelabel.utils.context.uow.repository

interface UowRepository {
    fun getCustomUow(): String
}
