/*
 * Defines how callers obtain an implementation of a given service interface.
 */
package com.ixnerex.whitelabel.commons.core.api.service

interface ServiceFactory {

    fun <T> create(service: Class<T>): T
}
