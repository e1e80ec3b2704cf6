/*
 * Holds one page view ID in memory, creating it lazily from the injected generator on read and
 * dropping it on deleteValue so the next read creates a new one. The companion getInstance hands
 * out one shared repository.
 */
package com.ixnerex.whitelabel.upa.tracker.pageviewid

import com.ixnerex.whitelabel.upa.tracker.UpaTracker

internal class PageViewIdRepositoryImpl(
    private val pageViewIdGenerator: PageViewIdGenerator
) : PageViewIdRepository {

    private var upaTrackerPageViewId: String? = null

    override fun getValue(): String? {

        // An empty string is regenerated just like null.
        if (upaTrackerPageViewId.isNullOrEmpty()) {
            upaTrackerPageViewId = pageViewIdGenerator.generate()
        }

        return upaTrackerPageViewId
    }

    override fun deleteValue() {
        upaTrackerPageViewId = null
    }

    companion object {

        @Volatile
        private var instance: PageViewIdRepositoryImpl? = null

        /**
         * The generator only matters when the shared instance is first created; later calls return
         * the existing instance and leave the generator unused.
         */
        fun getInstance(pageViewIdGenerator: PageViewIdGenerator? = null): PageViewIdRepositoryImpl {

            val pageViewIdGeneratorSafe = pageViewIdGenerator
                ?: PageViewIdGeneratorFactory.create(
                    upaTrackerAppContext = UpaTracker.upaTrackerAppContext
                )

            return instance ?: synchronized(this) {
                instance ?: PageViewIdRepositoryImpl(
                    pageViewIdGeneratorSafe
                ).also { instance = it }
            }
        }

    }
}
