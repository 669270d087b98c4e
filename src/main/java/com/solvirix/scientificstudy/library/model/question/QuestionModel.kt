/*
 * Holds one question's fields as the server sends them, plus a DiffUtil callback for list
 * adapters. Every field is nullable except isAllowEdit, which defaults to false.
 */
package com.solvirix.scientificstudy.library.model.question

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.Gson
import com.solvirix.scientificstudy.library.model.AssignClassSubjectModel

/** A question of the library list. */
class QuestionModel {
    var id: Int? = null
    var title: String? = null
    var quesType: String? = null
    var mark: Int? = null
    var diffLevel: String? = null
    var topicTitle: String? = null
    var createdBy: Int? = null
    var createdByStudentId: Int? = null
    var createdByName: String? = null
    var createdOnString: String? = null
    var isAllowEdit: Boolean = false
    var assignClassSubject: List<AssignClassSubjectModel>? = null

    companion object {
        /**
         * Exposed as a plain static field, so Java callers can read it without going through
         * Companion.
         */
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<QuestionModel> =
            object : DiffUtil.ItemCallback<QuestionModel>() {
                // Rows match by id, so two questions that both have a null id count as the same
                // item.
                override fun areItemsTheSame(oldItem: QuestionModel, newItem: QuestionModel) =
                    oldItem.id == newItem.id

                // Contents compare by serialising both questions with Gson, so a change in any
                // field, including entries of assignClassSubject, marks the row as changed.
                override fun areContentsTheSame(oldItem: QuestionModel, newItem: QuestionModel) =
                    Gson().toJson(oldItem) == Gson().toJson(newItem)
            }
    }
}
