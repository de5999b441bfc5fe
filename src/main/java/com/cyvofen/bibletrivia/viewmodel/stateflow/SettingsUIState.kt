/*
 * Groups the settings screen's flags and texts into one value, with every Boolean starting false
 * and both strings starting empty.
 */
package com.cyvofen.bibletrivia.viewmodel.stateflow

import java.util.UUID

/**
 * The id defaults to a fresh random UUID, so two instances built with defaults are not equal,
 * while copy() keeps the same id.
 */
data class SettingsUIState  (
    var id : UUID = UUID.randomUUID(),
    var checkPush : Boolean = false,
    var time : String = "",
    var showPicker : Boolean = false,
    var showMessage : Boolean = false,
    var showTextInAudios : Boolean = false,
    var message : String = "",
    var showAlarmPermission : Boolean = false,
    var activePush : Boolean = false,
    var showAlarmPermissionModal : Boolean = false
)
