/*
 * Bundles a coin count, dialog visibility flags, a title, a message and timer text into one value,
 * with every flag starting false.
 */
package com.cyvofen.bibletrivia.viewmodel.stateflow

import java.util.UUID

/**
 * coins is stored as text starting at "0", not as a number, and timer is text paired with the
 * separate timerActive flag.
 */
data class TitleUIState  (
    var id : UUID = UUID.randomUUID(),
    var coins : String = "0",
    var isDownloadingAudios : Boolean = false,
    var showSuccessBuying : Boolean = false,
    var showSubscribe : Boolean = false,
    var showCoins : Boolean = false,
    var showReset : Boolean = false,
    var showError : Boolean = false,
    var showPushPermission : Boolean = false,
    var showAppSettings : Boolean = false,
    var showFreeCoins : Boolean = false,
    var message : String = "",
    var title : String = "",
    var timer : String = "",
    var timerActive : Boolean = false
)
