/*
 * Produces page view IDs from the app context's upaTcli value, a hyphen, then a random UUID drawn
 * anew on each call.
 */
package com.ixnerex.whitelabel.upa.tracker.pageviewid

import com.ixnerex.whitelabel.upa.tracker.UpaTrackerAppContext

import java.util.UUID

internal class PageViewIdGeneratorImpl(private val upaTrackerAppContext: UpaTrackerAppContext) :
    PageViewIdGenerator {

    override fun generate(): String = "${upaTrackerAppContext.upaTcli}-${UUID.randomUUID()}"
}
