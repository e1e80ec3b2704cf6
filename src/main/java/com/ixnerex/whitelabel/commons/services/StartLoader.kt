/*
 * Contract for a suspending startup load plus a completion check.
 */
package com.ixnerex.whitelabel.commons.services

interface StartLoader {
    suspend fun load()
    fun isLoadCompleted(): Boolean
}
