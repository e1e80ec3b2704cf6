/*
 * Builds the page view ID generator, returning a new PageViewIdGeneratorImpl bound to the given
 * tracker app context.
 */
package com.ixnerex.whitelabel.upa.tracker.pageviewid

import com.ixnerex.whitelabel.upa.tracker.UpaTrackerAppContext

internal object PageViewIdGeneratorFactory {

    fun create(upaTrackerAppContext: UpaTrackerAppContext): PageViewIdGenerator {
        return PageViewIdGeneratorImpl(upaTrackerAppContext)
    }
}
