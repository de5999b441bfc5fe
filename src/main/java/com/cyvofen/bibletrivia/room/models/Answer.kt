/*
 * Holds one answer slot's text and lock flag, with both of its positions defaulting to -1.
 */
package com.cyvofen.bibletrivia.room.models

class Answer(var option: String="", var lock: Boolean = false, var position: Int=-1, var optionPosition: Int=-1)
