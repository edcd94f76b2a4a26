/*
 * Room database whose only DAO accessor returns MessageDao.
 */
package com.brinorel.logger.database

import androidx.room.RoomDatabase
import app.messages.MessageDao

abstract class LogDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao

    companion object
}
