/*
 * Serves widget data from WidgetCache while it is fresh and fetches it from WidgetService
 * otherwise, saving each non-null response with the current time. getWidgetData judges freshness
 * through WidgetRefreshValidator and delegates fetching to updatedData. updatedData holds a mutex
 * so that fetch-and-save runs one call at a time.
 */
package com.ixnerex.whitelabel.widget.repository

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.ixnerex.whitelabel.widget.cache.WidgetCache
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.service.WidgetService
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WidgetRepositoryImpl(
    private val widgetCache: WidgetCache,
    private val widgetService: WidgetService,
    private val refreshValidator: WidgetRefreshValidator,
    private val tracker: ExceptionTracker? = AbstractApplication.instance.applicationServices.exceptionTracker
) : WidgetRepository {

    private val mutex = Mutex()

    override suspend fun getWidgetData(): WidgetResponse? {
        return withContext(Dispatchers.IO) {
            val cachedData = widgetCache.getWidgetData()
            cachedData?.let {
                tracker?.trackBreadcrumb(
                    "WIDGET",
                    mapOf("message" to "WidgetRepositoryImpl :: first widget in cache :: ${cachedData.data?.widgets?.firstOrNull()}")
                )
                val lastUpdated = it.lastTimeCalled()
                // A null cache entry, a missing timestamp, or a fresh entry whose data is null all
                // lead to updatedData. If the inner branch still yields null, the outer elvis
                // fetches once more.
                lastUpdated?.let { lastTime ->
                    if (refreshValidator.isTimeToRefresh(lastTime)) {
                        updatedData()
                    } else {
                        it.data
                    }
                } ?: updatedData()
            } ?: updatedData()
        }
    }

    override suspend fun updatedData(): WidgetResponse? {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                val response = widgetService.getWidgetResponse()
                response?.let {
                    // A null response is not cached, so the previous cache entry stays.
                    widgetCache.saveWidgetResponse(it, Date())
                }
                response
            }
        }
    }

    /**
     * Runs on the caller's dispatcher and outside the mutex.
     */
    override suspend fun wipeData() {
        widgetCache.deleteData()
    }
}
