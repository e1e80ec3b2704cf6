/*
 * Contract for obtaining the upa identifier as a string.
 */
package com.ixnerex.whitelabel.utils.context.upaid.repository

interface UpaIdRepository {

    fun getUpaId(): String
}
