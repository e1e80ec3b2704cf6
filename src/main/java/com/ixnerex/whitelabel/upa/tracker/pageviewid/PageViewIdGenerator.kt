/*
 * Declares one operation that returns a page view identifier string.
 */
package com.ixnerex.whitelabel.upa.tracker.pageviewid

internal interface PageViewIdGenerator {
    fun generate(): String
}
