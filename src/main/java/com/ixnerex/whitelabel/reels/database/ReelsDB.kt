/*
 * Builds and caches the Room database that holds ReelsDto rows and exposes its DAO. Callers go
 * through getDatabase, which returns the stored instance once one exists.
 */
package com.ixnerex.whitelabel.reels.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixnerex.whitelabel.reels.model.ReelsDto

@Database(entities = [ReelsDto::class],
    version = DataBaseConstants.VERSION,
    exportSchema = false)
abstract class ReelsDB : RoomDatabase() {
    abstract fun reelsDao(): ReelsDao
    companion object {
        @Volatile
        private var INSTANCE: ReelsDB? = null

        fun getDatabase(context: Context): ReelsDB {
            return INSTANCE ?: synchronized(this) {
                // Raising DataBaseConstants.VERSION without a migration makes Room drop and
                // recreate the tables, so stored reels and their liked flags are lost.
                Room.databaseBuilder(context, ReelsDB::class.java, DataBaseConstants.DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { it ->
                        INSTANCE = it
                    }
            }
        }
    }
}
