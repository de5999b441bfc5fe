/*
 * Defines the Room database holding the question and game config tables, storing dates through
 * Converters, and hands out one shared instance. The first call to getDatabase builds it, and Room
 * copies the bundled asset file into place if the database file does not exist yet. Later calls
 * return the cached instance.
 */
package com.cyvofen.bibletrivia.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.cyvofen.bibletrivia.room.dao.GameConfigDao
import com.cyvofen.bibletrivia.room.dao.QuestionDao
import com.cyvofen.bibletrivia.room.models.GameConfig
import com.cyvofen.bibletrivia.room.models.Question

@Database(entities = [Question::class, GameConfig::class], version = 45)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun questionDao(): QuestionDao
    abstract fun gameConfigDao(): GameConfigDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // The volatile read skips the lock once INSTANCE is set. The application context is
            // passed so that the database does not keep an activity alive.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "bibletrivia.db"
                    )
                    .createFromAsset("databases/bibletrivia.db")
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
