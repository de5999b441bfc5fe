/*
 * When coinsDB holds a non-null value, it is written into the UI state through copy with a fresh
 * UUID; null leaves the state unchanged.
 */
package com.cyvofen.bibletrivia.viewmodel

import kotlinx.coroutines.flow.update
import java.util.UUID

internal suspend fun GameConfigViewModel.applyCoinsValue() {
    val model = this
    var coin = model.coinsDB.value
    if (coin != null) {
        model._uiState.update { currentState ->
            currentState.copy(
                UUID.randomUUID(),
                coin
            )
        }
    }
}
