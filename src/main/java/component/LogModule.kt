/*
 * Supplies the Room database stored in the "native_logger.db" file and its message DAO; each
 * provideLogDatabase call builds a new database instance.
 */
package component

import android.content.Context
import androidx.room.Room
import com.brinorel.logger.database.LogDatabase

class LogModule {

    fun provideLogDatabase(
        context: Context
    ): LogDatabase {
        return Room.databaseBuilder(
            context,
            LogDatabase::class.java,
            "native_logger.db"
        )
            .build()
    }

    fun provideLogDao(database: LogDatabase) = database.messageDao()
}
