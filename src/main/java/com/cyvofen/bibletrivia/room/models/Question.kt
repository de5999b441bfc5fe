/*
 * Room entity for one trivia question row, keyed by its number in the question column. Every other
 * column is nullable, so readers must handle null for category, title, answer, media, reference,
 * link, difficulty, season and size. QuestionDao.updateFileSize writes the size column, and
 * QuestionDao.updateTitle writes the title column.
 */
package com.cyvofen.bibletrivia.room.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "question")
data class Question(@PrimaryKey val question : Int,
                    @ColumnInfo(name = "category") val category : String?,
                    @ColumnInfo(name = "title") val title : String?,
                    @ColumnInfo(name = "answer") val answer : String?,
                    @ColumnInfo(name = "image") val image : String?,
                    @ColumnInfo(name = "sound") val sound : String?,
                    @ColumnInfo(name = "reference") val reference : String?,
                    @ColumnInfo(name = "webLink") val webLink : String?,
                    @ColumnInfo(name = "difficulty") val difficulty : String?,
                    @ColumnInfo(name = "season") val season : Int?,
                    @ColumnInfo(name = "size") val size : Long?)
