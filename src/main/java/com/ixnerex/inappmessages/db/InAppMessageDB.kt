/*
 * Room database whose only declared accessor is the in-app message DAO.
 */
package com.ixnerex.inappmessages.db

import androidx.room.RoomDatabase
import com.ixnerex.inappmessages.domain.InAppMessageDao

internal abstract class InAppMessageDB : RoomDatabase() {
    abstract fun inAppMessageDao(): InAppMessageDao
}
