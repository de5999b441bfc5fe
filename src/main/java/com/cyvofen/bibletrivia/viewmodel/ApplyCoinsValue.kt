package com.cyvofen.bibletrivia.viewmodel

import com.cyvofen.bibletrivia.viewmodel.stateflow.GameConfigUIState
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

/**
 * Copies coinsDB into the second positional copy parameter of the UI state. A null value leaves
 * the state untouched.
 */
internal suspend fun GameConfigViewModel.applyCoinsValue() {
    val model = this
    var coin = model.coinsDB.value
    if (coin != null) {
        var _uiState: MutableStateFlow<GameConfigUIState> = model._uiState
        while (true) {
            var value: GameConfigUIState = _uiState.value
            var state: GameConfigUIState = value
            var uuid: UUID = UUID.randomUUID()
            var updateCoins: GameConfigUIState
            updateCoins = state.copy(
                uuid,
                coin
            )
            // Retries until no other update happened in between.
            if (_uiState.compareAndSet(value, updateCoins))
                break
        }
    }
}
