package com.cyvofen.bibletrivia.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.cyvofen.bibletrivia.room.models.GameConfig

@Dao
interface GameConfigDao {

    // Get the coins value
    @Query("SELECT value FROM GameConfig WHERE name = 'coins' LIMIT 1")
    fun getCoins(): LiveData<String>

    // Observe the value of a config entry
    @Query("SELECT value FROM GameConfig WHERE name = :name LIMIT 1")
    fun getConfigLiveData(name: String): LiveData<String>

    // Read the value of a config entry as a number
    @Query("SELECT value FROM GameConfig WHERE name = :name LIMIT 1")
    fun checkValue(name: String): Int

    // Get a whole config entry by name
    @Query("SELECT * FROM GameConfig WHERE name = :name LIMIT 1")
    fun getValue(name: String): GameConfig


    /**
     * Refills freeCoins to 5 only when it is 0. modified holds a UTC midnight in epoch seconds,
     * and today's floored midnight must exceed it by more than 86400. For example, modified 0
     * against today 86400 gives no refill, while 172800 does.
     */
    @Query("UPDATE GameConfig SET value = '5',modified = strftime('%s', 'now') - (strftime('%s', 'now') % (24 * 60 * 60)) WHERE name = 'freeCoins' and value = '0' and (strftime('%s', 'now') - (strftime('%s', 'now') % (24 * 60 * 60))) - modified > 86400")
    fun updateFreeCoinsCount()

    /**
     * Updates every row with that name; nothing is inserted when no row matches.
     */
    @Query("update GameConfig set value = :newValue where name = :nameValue")
    fun updateValue(newValue: String, nameValue: String)

    /**
     * Zero is the state updateFreeCoinsCount requires before it refills.
     */
    @Query("UPDATE GameConfig SET value = 0 WHERE name = 'freeCoins'")
    fun resetFreeCoinsCount()

    // Count the config rows
    @Query("SELECT COUNT(*) FROM gameconfig")
    fun isEmpty(): Int

    /**
     * The default conflict strategy aborts on a duplicate primary key.
     */
    @Insert
    suspend fun addConfig(gameConfig: GameConfig)
}
