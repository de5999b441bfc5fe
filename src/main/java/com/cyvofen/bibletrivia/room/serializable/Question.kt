/*
 * Holds one question's fields as plain values; every field except the integer question may be
 * null.
 */
package com.cyvofen.bibletrivia.room.serializable

data class Question(
    val question: Int,
    val category: String?,
    val title: String?,
    val answer: String?,
    val image: String?,
    val sound: String?,
    val reference: String?,
    val webLink: String?,
    val difficulty: String?,
)
