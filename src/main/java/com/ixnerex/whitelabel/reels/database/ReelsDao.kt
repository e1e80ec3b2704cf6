/*
 * Declares the Room queries on the reelsDto table as suspend functions, so they must be called
 * from coroutines.
 */
package com.ixnerex.whitelabel.reels.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixnerex.whitelabel.reels.model.ReelsDto

@Dao
interface ReelsDao {
    @Query("SELECT * FROM reelsDto")
    suspend fun getAll(): List<ReelsDto>

    /**
     * Room stores the Boolean liked column as an integer, so liked reels match 1.
     */
    @Query("SELECT * FROM reelsDto WHERE liked = 1")
    suspend fun getLikedList(): List<ReelsDto>

    /**
     * REPLACE overwrites any existing row with the same id, including its liked and userId values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReels(reels: List<ReelsDto>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReels(reel: ReelsDto)

    @Delete
    suspend fun deleteReel(reel: ReelsDto)

    @Query("DELETE FROM reelsDto")
    suspend fun deleteAll()

    @Query("SELECT id FROM reelsDto WHERE liked = 1")
    suspend fun getLikedReelIdList(): List<String>
}
