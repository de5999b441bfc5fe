/*
 * Mutable state for one selectable option: its text, selected and removed flags, and its
 * positions.
 */
package com.cyvofen.bibletrivia.room.models

class Option(var option: String="", var selected: Boolean=false, var position: Int, var removed: Boolean=false, var positionInAnswer: Int)
