/*
 * Lists the quizzes of the stored master grade and subject as radio choices. On save it adds the
 * question id given to newInstance to the chosen quiz. No check boxes are ever filled here, so
 * only the radio pick matters, and the sheet closes once the server answers with rcode 100.
 */
package com.solvirix.scientificstudy.library.fragm

import android.os.Bundle
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.model.DataBean
import com.solvirix.scientificstudy.library.model.CollectionListModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adds a question to one of the quizzes of the stored master grade and subject.
 */
class BSCollectionList : BSPickList() {

    /**
     * Kept in radio order, so the index from checkedChoice() reads it directly.
     */
    private val quizzes = ArrayList<CollectionListModel>()

    override fun onSheetCreated() {
        setTexts(R.string.str_add_to_a_quiz, R.string.str_pick_quiz, R.string.str_add)
        showProgress(true)
        // A missing grade or subject is sent as id 0 rather than stopping the load.
        iService.getCollectionList(
            userData.userId, userData.schoolId, userData.studentId,
            userPref.masterGradeData?.id ?: 0, userPref.masterSubjectData?.id ?: 0
        ).enqueue(object : Callback<DataBean<ArrayList<CollectionListModel>>> {
            override fun onResponse(
                call: Call<DataBean<ArrayList<CollectionListModel>>>,
                response: Response<DataBean<ArrayList<CollectionListModel>>>
            ) {
                if (!isAdded) return
                showProgress(false)
                quizzes.clear()
                // Only a body with rcode 100 fills the list; anything else leaves no choices, and
                // setChoices then shows the no-record message.
                response.body()?.takeIf { it.rcode == 100 }?.data?.let { quizzes.addAll(it) }
                // A null title becomes an empty label so the row still lines up with its quiz.
                setChoices(quizzes.map { it.title ?: "" })
            }

            override fun onFailure(call: Call<DataBean<ArrayList<CollectionListModel>>>, t: Throwable) {
                if (!isAdded) return
                showProgress(false)
                setMessage(getString(R.string.msg_server_call_error))
            }
        })
    }

    override fun onSave() {
        val pos = checkedChoice()
        if (pos < 0) {
            Utility.showToast(context, getString(R.string.msg_pick_quiz))
            return
        }
        // requireArguments() throws when the sheet was not built through newInstance.
        send(
            iService.addQuestionToCollection(
                userData.userId, userData.schoolId,
                requireArguments().getInt(ARG_QUESTION_ID), quizzes[pos].id
            )
        )
    }

    companion object {
        private const val ARG_QUESTION_ID = "ARG_QUESTION_ID"

        @JvmStatic
        fun newInstance(questionId: Int) = BSCollectionList().apply {
            // Kept in the arguments, which Android restores when it recreates the fragment.
            arguments = Bundle().apply { putInt(ARG_QUESTION_ID, questionId) }
        }
    }
}
