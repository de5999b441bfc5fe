/*
 * Lets Room store java.util.Date values as epoch-millisecond Long columns and read them back,
 * passing null through in both directions.
 */
package com.cyvofen.bibletrivia.room

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
