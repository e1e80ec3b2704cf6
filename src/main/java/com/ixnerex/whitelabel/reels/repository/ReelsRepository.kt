/*
 * Suspending reel data source that fetches initial and additional lists, either of which may be
 * null, and reads or changes locally stored liked reels.
 */
package com.ixnerex.whitelabel.reels.repository

import com.ixnerex.whitelabel.reels.model.ReelsDto

interface ReelsRepository {

    suspend fun getReelsModel(): List<ReelsDto>?

    suspend fun getAdditionalReels(): List<ReelsDto>?

    suspend fun getLikedReelIdListFromDB(): List<String>

    suspend fun insertReelIntoDB(reelsDto: ReelsDto)

    suspend fun deleteReelFromDB(reelsDto: ReelsDto)

}
