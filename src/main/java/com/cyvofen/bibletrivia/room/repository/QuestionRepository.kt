/*
 * Forwards question queries and updates to the question DAO without caching. Each call, including
 * each read of audiosList, queries again on the caller's thread.
 */
package com.cyvofen.bibletrivia.room.repository

import com.cyvofen.bibletrivia.room.dao.QuestionDao
import com.cyvofen.bibletrivia.room.models.Question

class QuestionRepository(private val questionDao: QuestionDao) {

    fun deleteAll() {
        questionDao.deleteAll()
    }

    /**
     * A getter, not a stored list, so every read runs the DAO query again.
     */
    val audiosList: List<Question>?
        get() = questionDao.getAudiosQuestions()

    fun updateFileSize(fileSize: Int, id: Int) {
        questionDao.updateFileSize(fileSize, id)
    }

    fun getQuestion(questionId: Int): Question? {
        return questionDao.getQuestion(questionId)
    }

    fun getNextQuestionId(questionId: Int): Int {
        return questionDao.getNextQuestionId(questionId)
    }

    fun updateTitle(title: String, id: Int) {
        questionDao.updateTitle(title, id)
    }
}
