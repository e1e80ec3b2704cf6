/*
 * Passes trip-mode home data from TripModeRepository through unchanged, running each read on the
 * injected coroutine context, which is Dispatchers.IO unless another is supplied.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripModeUseCaseImpl(
    private val tripModeRepository: TripModeRepository,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeUseCase {

    /**
     * Unlike the Cirium variant, no flight-status check is applied here; a null from the
     * repository is returned as null.
     */
    override suspend fun getTripModeLastModelDto(): TmHomeDto? = withContext(coroutineContext) {
        tripModeRepository.getTripModeLastModelDto()
    }

    override suspend fun getTripLatestModeDto(): TmHomeDto? = withContext(coroutineContext) {
        tripModeRepository.getTripLatestModeDto()
    }

    companion object {
        @Volatile
        private var instance: TripModeUseCase? = null

        /**
         * Creates the instance with a repository from TripModeRepositoryFactory on the first call
         * and keeps it in the volatile field.
         */
        fun getInstance(context: Context): TripModeUseCase =
            instance ?: synchronized(this) {
                TripModeUseCaseImpl(
                    tripModeRepository = TripModeRepositoryFactory.create(context)
                ).also { instance = it }
            }
    }
}
