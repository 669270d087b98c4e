/*
 * Lets the user pick one of their classes and assigns the question id given to newInstance to it,
 * together with that class's subject. Nothing is sent until a class is checked. After an rcode 100
 * reply the listener is asked to refresh and the sheet closes.
 */
package com.solvirix.scientificstudy.library.fragm

import android.os.Bundle
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility

/**
 * Assigns a question to a class (and that class's subject), so it shows in the class's practice.
 */
class BSQueShareWithClass : BSPickList() {

    private var mListener: QueShareWithNavigator? = null

    fun setMListener(listener: QueShareWithNavigator) {
        mListener = listener
    }

    override fun onSheetCreated() {
        setTexts(R.string.str_share_with_class, R.string.str_pick_class, R.string.str_share)
        loadClasses()
    }

    override fun onSave() {
        val pos = checkedChoice()
        if (pos < 0) {
            Utility.showToast(context, getString(R.string.msg_pick_class))
            return
        }
        val classModel = classes[pos]
        // A null class Id or SubjectId goes out as 0.
        send(
            iService.shareQuestionWithClass(
                userData.userId, userData.schoolId, userData.studentId,
                requireArguments().getInt(ARG_QUESTION_ID),
                classModel.Id ?: 0, classModel.SubjectId ?: 0
            )
        )
    }

    override fun onSaved() {
        mListener?.onRefreshData()
    }

    interface QueShareWithNavigator {
        fun onRefreshData()
    }

    companion object {
        private const val ARG_QUESTION_ID = "ARG_QUESTION_ID"

        @JvmStatic
        fun newInstance(questionId: Int) = BSQueShareWithClass().apply {
            arguments = Bundle().apply { putInt(ARG_QUESTION_ID, questionId) }
        }
    }
}
