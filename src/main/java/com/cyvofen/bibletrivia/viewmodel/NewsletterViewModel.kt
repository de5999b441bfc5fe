/*
 * Holds the newsletter form state in a MutableStateFlow that the UI reads through a read-only
 * view, and lets it save an email, dismiss a message, or check whether a subscription may go
 * ahead. Each update swaps in a fresh random UUID as id, so each new state differs from the last
 * even when type and message repeat. validateSubscribe stops at the first failed check with an
 * "Error" state and returns false. If all checks pass, it sets "Loading" and returns true, sending
 * nothing itself.
 */
package com.cyvofen.bibletrivia.viewmodel

import androidx.lifecycle.ViewModel

import com.cyvofen.bibletrivia.BibleTriviaApplication
import com.cyvofen.bibletrivia.R
import com.cyvofen.bibletrivia.utils.GeneralMethods
import com.cyvofen.bibletrivia.viewmodel.stateflow.NewsLetterUIState

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/*----------------------------------------------------------------------------------------------------------------------
This is the NewsletterViewModel class
----------------------------------------------------------------------------------------------------------------------*/
class NewsletterViewModel(private val app: BibleTriviaApplication) : ViewModel() {

    // UI state of the newsletter form
    private val _uiState = MutableStateFlow(NewsLetterUIState())
    /**
     * asStateFlow exposes a read-only view, so only this class's methods can change the state.
     */
    val uiState: StateFlow<NewsLetterUIState>
        get() = _uiState.asStateFlow()

    /**
     * Stores the email unchecked; validateSubscribe reads it from the state, so it must be saved
     * before validating.
     */
    fun saveEmail(email: String){
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                email = email
            )
        }
    }
    /**
     * Clears type and message but keeps email, so dismissing a message does not lose the typed
     * address.
     */
    fun cancel(){
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                type = "",
                message = ""
            )
        }
    }

    /**
     * Checks run in order: connectivity, empty email, format. An empty email while offline
     * therefore yields internet_required, not subscribe_email_empty.
     */
    fun validateSubscribe(): Boolean{

        //Check that internet is available
        if (!GeneralMethods.checkForInternet(app)){
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    type = "Error",
                    message = app.resources.getString(R.string.internet_required)
                )
            }
            return false
        }

        //Check email is empty
        if (uiState.value.email.isEmpty()){
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    type = "Error",
                    message = app.resources.getString(R.string.subscribe_email_empty)
                )
            }
            return false
        }

        //Check email id is valid
        if (!GeneralMethods.isValidEmail(uiState.value.email)){
            _uiState.update { currentState ->
                currentState.copy(
                    id = UUID.randomUUID(),
                    type = "Error",
                    message = app.resources.getString(R.string.subscribe_invalid_email)
                )
            }
            return false
        }

        // Reached only when all three checks pass.
        _uiState.update { currentState ->
            currentState.copy(
                id = UUID.randomUUID(),
                type = "Loading",
                message = app.resources.getString(R.string.subscribe_loading)
            )
        }
        return true
    }

}
