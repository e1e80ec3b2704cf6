/*
 * Declares reading a page view ID, which may be null, and clearing it.
 */
package com.ixnerex.whitelabel.upa.tracker.pageviewid

internal interface PageViewIdRepository {

    fun getValue(): String?
    fun deleteValue()
}
