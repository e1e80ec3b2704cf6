/*
 * Supplies the database file name and schema version that ReelsDB is built with.
 */
package com.ixnerex.whitelabel.reels.database

object DataBaseConstants {
    const val DATABASE_NAME = "wl_reels_database"
    const val VERSION = 2
}
