/*
 * Builds reel lists from a URI, passing along the liked reel ids stored in the local database, and
 * adds or removes liked reels through the DAO. Every call switches to the injected dispatcher,
 * which defaults to Dispatchers.IO. Callers can therefore invoke it from the main thread, and
 * tests can supply their own dispatcher.
 */
package com.ixnerex.whitelabel.reels.repository

import android.net.Uri

import com.ixnerex.whitelabel.reels.database.ReelsDao
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.model.ReelsDtoAdapter
import com.ixnerex.whitelabel.reels.service.ReelsApiService

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the [ReelsRepository] interface to load Reels data from an Uri.
 */
class ReelsUriRepository(
    private val uri: Uri?,
    private val dao: ReelsDao,
    private val dtoAdapter: ReelsDtoAdapter,
    private val reelsApiService: ReelsApiService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ReelsRepository {

    /**
     * The URI is handed to the adapter even when it is null, unlike in getAdditionalReels.
     */
    override suspend fun getReelsModel(): List<ReelsDto>? {

        return withContext(dispatcher){

            // Liked ids are fetched in the same dispatcher context before the adapter builds the
            // list.
            val reelList = dtoAdapter.getReelDtoListFromQuery(
                uri = uri,
                likedReelIdListFromDB = getLikedReelIdListFromDB(),
            )

            return@withContext reelList
        }

    }

    override suspend fun getAdditionalReels(): List<ReelsDto>? {

        return withContext(dispatcher) {
            // A null URI returns null straight away, before the liked ids are read or the service
            // is called.
            reelsApiService.getAdditionalReels(
                uri = uri ?: return@withContext null,
                likedReelIdListFromDB = getLikedReelIdListFromDB(),
            )
        }
    }

    /**
     * When called from the methods above, this withContext is nested and stays on the same
     * dispatcher.
     */
    override suspend fun getLikedReelIdListFromDB(): List<String> {
        return withContext(dispatcher) {
            dao.getLikedReelIdList()
        }
    }

    /**
     * Runs the DAO insert on the dispatcher rather than on the caller's thread.
     */
    override suspend fun insertReelIntoDB(reelsDto: ReelsDto) {
        return withContext(dispatcher) {
            dao.insertReels(reelsDto)
        }
    }

    /**
     * Runs the DAO delete on the dispatcher rather than on the caller's thread.
     */
    override suspend fun deleteReelFromDB(reelsDto: ReelsDto) {
        return withContext(dispatcher) {
            dao.deleteReel(reelsDto)
        }
    }
}
