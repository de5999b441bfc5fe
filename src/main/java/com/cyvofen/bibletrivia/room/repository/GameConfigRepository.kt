/*
 * Passes game configuration reads and writes straight to the config DAO. Fetching and inserting an
 * entry are suspend calls. Values the UI watches, such as coins, come back as LiveData. Updates
 * and the free-coin counter changes are plain calls that run on the caller's thread.
 */
package com.cyvofen.bibletrivia.room.repository

import androidx.lifecycle.LiveData
import com.cyvofen.bibletrivia.room.dao.GameConfigDao
import com.cyvofen.bibletrivia.room.models.GameConfig

class GameConfigRepository(private val configDao: GameConfigDao) {

    // Evaluated once, at its first read (Room forbids queries on the main thread)
    val isEmpty: Boolean by lazy { configDao.isEmpty() == 0 }

    /**
     * True only when the DAO returns 0 for this name, so a caller can tell whether the entry still
     * needs to be added.
     */
    fun checkValue(name: String): Boolean {
        return configDao.checkValue(name) == 0
    }

    suspend fun getValue(name: String): GameConfig {
        return this.configDao.getValue(name)
    }

    fun updateInfo(value: String, key: String) {
        this.configDao.updateValue(value, key)
    }

    suspend fun addConfig(gameConfig: GameConfig) {
        this.configDao.addConfig(gameConfig)
    }

    fun getCoins(): LiveData<String>? {
        return configDao.getCoins()
    }

    fun getConfigLiveData(name: String): LiveData<String>? {
        return configDao.getConfigLiveData(name)
    }

    fun updateFreeCoinsCount() {
        this.configDao.updateFreeCoinsCount()
    }

    fun resetFreeCoinsCount() {
        this.configDao.resetFreeCoinsCount()
    }
}
