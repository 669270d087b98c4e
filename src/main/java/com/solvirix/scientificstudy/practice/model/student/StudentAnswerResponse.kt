/*
 * Carries one student's attempt at an assigned question as Gson fills it from JSON. Each property
 * is bound to the key in its @SerializedName and stays null when that key is absent. The
 * companion's DIFF_CALLBACK lets RecyclerView's DiffUtil compare old and new lists of these
 * records, using the toString text to decide identity.
 */
package com.solvirix.scientificstudy.practice.model.student

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solvirix.scientificstudy.question.model.Answer

class StudentAnswerResponse {
    @SerializedName("studentId")
    @Expose
    var studentId: Int? = null

    @SerializedName("studentName")
    @Expose
    var studentName: String? = null

    @SerializedName("attemptedOnString")
    @Expose
    var attemptedOnString: String? = null

    @SerializedName("obtainedMarks")
    @Expose
    var obtainedMarks: Int? = null

    @SerializedName("isCorrectAnswered")
    @Expose
    var isCorrectAnswered: Boolean? = null

    @SerializedName("questionType")
    @Expose
    var questionType: Int? = null

    @SerializedName("classAssignId")
    @Expose
    var classAssignId: Int? = null

    @SerializedName("answer")
    @Expose
    var answer: List<Answer>? = null

    /**
     * Prints every property, and the answer list prints each Answer by value, so the text changes
     * whenever any field does.
     */
    override fun toString(): String {
        return "StudentAnswerResponse(studentId=$studentId, studentName=$studentName, attemptedOnString=$attemptedOnString, obtainedMarks=$obtainedMarks, isCorrectAnswered=$isCorrectAnswered, questionType=$questionType, classAssignId=$classAssignId, answer=$answer)"
    }

    companion object {
        @JvmStatic
        var DIFF_CALLBACK: DiffUtil.ItemCallback<StudentAnswerResponse> =
            object : DiffUtil.ItemCallback<StudentAnswerResponse>() {
                override fun areItemsTheSame(
                    oldItem: StudentAnswerResponse,
                    newItem: StudentAnswerResponse
                ): Boolean {
                    // Items count as the same only when every printed field matches, so a record
                    // whose obtainedMarks goes from 3 to 5 is handled as a removal plus an
                    // insertion.
                    return oldItem.toString().equals(newItem.toString())
                }

                override fun areContentsTheSame(
                    oldItem: StudentAnswerResponse,
                    newItem: StudentAnswerResponse
                ): Boolean {
                    // The class defines no equals, so this is true only for the very same
                    // instance.
                    return oldItem == newItem
                }
            }

    }
}
