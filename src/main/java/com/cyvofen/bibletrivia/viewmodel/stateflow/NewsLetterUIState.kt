/*
 * Holds a type, email and message as mutable strings, each starting empty, together with a random
 * id.
 */
package com.cyvofen.bibletrivia.viewmodel.stateflow

import java.util.UUID

data class NewsLetterUIState  (
    var id : UUID = UUID.randomUUID(),
    var type : String = "",
    var email : String = "",
    var message : String = ""
)
