/*
 * Starts a background preload of product info for one trip by launching in the caller's scope and
 * moving to the IO dispatcher. There it gets the use case instance for the given context and asks
 * it to preload that trip, with an exception handler that logs failures.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripProductInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TripProductsInfoPreloader {
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            Log.logHandledException(exception)
        }

    fun preloadTripProductsInfo(
        context: Context,
        tripId: String,
        externalScope: CoroutineScope
    ) {
        externalScope.launch(coroutineExceptionHandler) {
            withContext(Dispatchers.IO) {
                val tripProductInfoUseCase = TripProductInfoUseCaseImpl.getInstance(context)
                tripProductInfoUseCase.preloadTripProductsInfo(tripId)
            }
        }
    }
}
