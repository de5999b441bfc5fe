/*
 * Declares Room queries over the question table: random draws for a round, and lookups by id,
 * category or difficulty. It also has updates and deletes for maintaining rows. Methods returning
 * LiveData run their query off the main thread and emit again whenever the table changes. The
 * plain methods run synchronously, and Room rejects them on the main thread unless the builder
 * allows it, which AppDatabase's builder does not.
 */
package com.cyvofen.bibletrivia.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.cyvofen.bibletrivia.room.models.Question

@Dao
interface QuestionDao {
    /**
     * Draws up to 20 distinct rows in random order, so a table with only 12 questions yields a
     * list of 12.
     */
    @Query("SELECT * FROM question order by RANDOM() limit 20")
    fun getQuestions(): LiveData<List<Question>>

    //get questions by category
    @Query("SELECT * FROM question WHERE category is :category limit 1")
    fun getQuestionsByCategory(category: String): LiveData<List<Question>>

    //get question by question id
    // Get a single question by question number
    @Query("SELECT * FROM question WHERE question = :questionId LIMIT 1")
    fun getQuestion(questionId: Int): Question

    // Get a random question
    @Query("SELECT * FROM question ORDER BY random() LIMIT 1")
    fun getRandomQuestion(): Question

    // Get a random question based on Category
    @Query("SELECT * FROM question WHERE category is :category ORDER BY random() LIMIT 1")
    fun getRandomQuestionByCategory(category: String): Question

    //get questions by difficulty
    @Query("SELECT * FROM question WHERE difficulty = :difficulty limit 1")
    fun getQuestionByDifficulty(difficulty: String): LiveData<List<Question>>

    /**
     * Picks one random row of the given difficulty, comparing the text exactly.
     */
    @Query("SELECT * FROM question WHERE difficulty = :difficulty ORDER BY RANDOM() LIMIT 1")
    fun getRandomQuestionByDifficulty(difficulty: String): Question

    @Query("SELECT question FROM question WHERE question > :id LIMIT 1")
    fun getNextQuestionId(id: Int): Int

    @Query("SELECT * FROM question order by RANDOM()")
    fun getAll(): List<Question>

    @Query("UPDATE question SET size = :fileSize WHERE question = :id")
    fun updateFileSize(fileSize: Int, id: Int)
    @Query("UPDATE question SET title = :title WHERE question = :id")
    fun updateTitle(title: String, id: Int)

    @Query("DELETE FROM question")
    fun deleteAll()

    /**
     * Matches any sound value containing "mp3" anywhere in its text, not only as the extension,
     * and sorts the rows by that text.
     */
    @Query("SELECT * FROM question WHERE sound IS NOT NULL AND sound LIKE '%mp3%' order by sound")
    fun getAudiosQuestions(): List<Question>
}
