/*
 * Fetches widget content from a repository, validates it, fills placeholders from the timeline,
 * saves the result to shared data, preloads images and then asks the widget provider to redraw. A
 * non-forced read with no usable content falls back to a forced read. The retry counter for that
 * fallback lives in the companion object, so all instances share it and the shown code never
 * resets it. getInstance builds one repository over private shared preferences.
 */
package com.ixnerex.whitelabel.widget.manager

import android.content.Context

import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.ixnerex.whitelabel.widget.cache.WidgetCacheImpl
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.repository.WidgetRefreshValidator
import com.ixnerex.whitelabel.widget.repository.WidgetRepository
import com.ixnerex.whitelabel.widget.repository.WidgetRepositoryImpl
import com.ixnerex.whitelabel.widget.service.WidgetServiceImpl
import com.ixnerex.whitelabel.widget.storage.WidgetSharedData
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import com.ixnerex.whitelabel.widget.utils.WidgetImagePreloaderWorker
import com.ixnerex.whitelabel.widget.validation.WidgetValidator

class WidgetManager(
    private val repository: WidgetRepository,
) {

    private val validator = WidgetValidator()

    /**
     * A forced call reads updatedData() and otherwise getWidgetData(). The result is null whenever
     * the validator yields no content.
     */
    private suspend fun getWidgetContent(forced: Boolean): WidgetDto? {
        return if (forced) {
            repository.updatedData()?.let {
                val contentWidget = validator.validate(it.widgets)
                val widgetDTO = WidgetDto(
                    widgetContent = contentWidget?.content
                )
                if (widgetDTO.widgetContent != null) {
                    PlaceHolderAdapter(it.timeline).replacePlaceHolders(widgetDTO)
                } else {
                    null
                }
            }
        } else {
            repository.getWidgetData()?.let {
                val contentWidget = validator.validate(it.widgets)

                contentWidget?.content?.let { widgetContent ->
                    val widgetDTO = WidgetDto(
                        widgetContent = widgetContent
                    )
                    if (widgetDTO.widgetContent != null) {
                        PlaceHolderAdapter(it.timeline).replacePlaceHolders(widgetDTO)
                    } else {
                        null
                    }
                } ?: if (retries < WORK_AROUND_RETRIES) {
                    // No usable content: fall back to updatedData() a limited number of times
                    WidgetTracker.trackWorkaround()
                    // With WORK_AROUND_RETRIES at 1, only the first empty non-forced read in the
                    // process falls back. Later empty reads return null straight away.
                    retries += 1
                    // The forced branch has no fallback of its own, so this recursion is at most
                    // one level deep.
                    getWidgetContent(true)
                } else {
                    null
                }
            }
        }
    }

    suspend fun updateWidget(context: Context, forced: Boolean = false, referrer: String? = null) {
        WidgetTracker.widgetManagerUpdate(referrer)

        // This is null when nothing usable came back, yet images are still preloaded and the
        // widgets still refreshed below.
        var widgetDTO = getWidgetContent(forced)

        widgetDTO?.let {
            // Only non-empty content is saved, so a null or empty result leaves any earlier saved
            // DTO in place.
            if (!it.widgetContent.isNullOrEmpty()) {
                WidgetSharedData.getInstance(context).saveWidgetDTO(it)
            }
        }

        preloadImages(context)

        widgetDTO?.let {
            WidgetTracker.updatingWidget(it)
        }

        // This runs even when widgetDTO is null, so the provider redraws from whatever shared data
        // already holds.
        DespegarWidgetProvider.startActionUpdateAppWidgets(context)
    }

    private suspend fun preloadImages(context: Context) {
        val imageList = mutableListOf<String>()

        // This reads getWidgetData() again on its own. Every imageList entry of every widget's
        // content is collected, with duplicates kept.
        repository.getWidgetData()?.widgets?.let {
            it.forEach { widget ->
                widget.content?.forEach { content ->
                    content.value.imageList?.forEach {
                        imageList.add(it)
                    }
                }
            }
        }

        WidgetImagePreloaderWorker.doWork(
            context,
            imageList
        )
    }

    suspend fun wipeData() {
        repository.wipeData()
    }

    companion object {

        private const val WIDGET_SHARED_PREFERENCES = "widget_shared_preferences"

        private var instance: WidgetManager? = null

        private var retries = 0

        private const val WORK_AROUND_RETRIES = 1

        /**
         * The lock makes concurrent first calls share one instance. Using applicationContext keeps
         * the preferences from being tied to a short-lived context.
         */
        fun getInstance(context: Context): WidgetManager {
            synchronized(this) {
                return instance ?: WidgetManager(
                    WidgetRepositoryImpl(
                        WidgetCacheImpl(context.applicationContext.getSharedPreferences(WIDGET_SHARED_PREFERENCES, Context.MODE_PRIVATE)),
                        WidgetServiceImpl(),
                        WidgetRefreshValidator()
                    )
                ).also { instance = it }
            }
        }
    }
}
