/*
 * Collects image URLs from a trip-mode model and requests a preload for each in the background.
 * One coroutine on the caller's scope switches to the IO dispatcher. It gathers URLs from header
 * actions, timeline cities, content sections and the items inside section containers, then asks
 * ImageLoader to preload each one as an SVG.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TripModeImagePreloader {

    /**
     * Uncaught exceptions from the launched preload are passed to Log.logHandledException.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.logHandledException(exception)
    }

    fun preloadTripModeImages(model: TripModeDomainModel?, externalScope: CoroutineScope) {
        externalScope.launch(coroutineExceptionHandler) {
            withContext(Dispatchers.IO) {
                // URLs are kept in traversal order and duplicates are not removed, so an image
                // referenced twice is requested twice.
                val imageUrls = mutableListOf<String>()

                model?.header?.mainActions?.forEach { component -> component.img?.let { imageUrls.add(it) } }

                model?.timeline?.citiesByDate?.forEach { city -> city.cityImg?.let { imageUrls.add(it) } }

                model?.contentView?.forEach { contentViewModel ->
                    contentViewModel.sections?.forEach { section ->
                        section.img?.let { imageUrl -> imageUrls.add(imageUrl) }
                    }
                }

                // A second pass over the same sections reaches the items nested in containers. A
                // null model or any null level simply adds no URLs.
                model?.contentView?.forEach { contentViewModel ->
                    contentViewModel.sections?.forEach { section ->
                        section.containers?.forEach { container ->
                            container.items?.forEach { item ->
                                item.img?.let { imageUrl -> imageUrls.add(imageUrl) }
                            }
                        }
                    }
                }

                // Traced even when no URLs were found, before any preload starts.
                TripModeTraceTracker.trackPreloadImages()
                imageUrls.forEach { imageUrl ->
                    ImageLoader.preloadSvgImage(
                        AbstractApplication.instance.applicationContext,
                        imageUrl
                    )
                }
            }
        }
    }
}
