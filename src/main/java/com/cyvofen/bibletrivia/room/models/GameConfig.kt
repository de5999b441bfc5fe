/*
 * Room entity holding one named string setting per gameconfig row, with a generated id and a
 * modified value defaulting to 0.
 */
package com.cyvofen.bibletrivia.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gameconfig")
data class GameConfig(@PrimaryKey(autoGenerate = true) val id: Int, val name: String, val value: String, val modified: Long = 0)
