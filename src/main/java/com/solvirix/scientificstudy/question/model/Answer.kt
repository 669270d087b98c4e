/*
 * Holds one answer option or submitted answer for a question, filled by Gson from the JSON keys
 * named in each @SerializedName. Every property has an initializer, so the class has a no-argument
 * constructor, and keys missing from the JSON keep the defaults of 0, an empty string or false.
 */
package com.solvirix.scientificstudy.question.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Answer {
    @SerializedName("answerId")
    @Expose
    val answerId: Int = 0

    @SerializedName("questionId")
    @Expose
    val questionId: Int = 0

    @SerializedName("answer")
    @Expose
    var answer: String = ""

    @SerializedName("answerComment")
    @Expose
    var answerComment: String = ""

    @SerializedName("alternateAnswer")
    @Expose
    val alternateAnswer: String = ""

    @SerializedName("id")
    @Expose
    val id: Int = 0

    @SerializedName("isCorrect")
    @Expose
    val isCorrect: Boolean = false

    @SerializedName("color")
    @Expose
    val color: String = ""

    @SerializedName("filePath")
    @Expose
    val filePath: String = ""

    @SerializedName("answerValidationSettings")
    @Expose
    val answerValidationSettings: String = ""

    /**
     * isAnswered and isClicked are mutable, and toString prints them, so changing either one
     * changes the text that the owning record's DIFF_CALLBACK compares.
     */
    @SerializedName("isAnswered")
    @Expose
    var isAnswered: Boolean = false

    @SerializedName("isClicked")
    @Expose
    var isClicked: Boolean = false

    /**
     * Lists every field, so answer lists print by value in the toString texts that the
     * question and student-answer DIFF_CALLBACKs compare.
     */
    override fun toString(): String {
        return "Answer(answerId=$answerId, questionId=$questionId, answer=$answer, answerComment=$answerComment, alternateAnswer=$alternateAnswer, id=$id, isCorrect=$isCorrect, color=$color, filePath=$filePath, answerValidationSettings=$answerValidationSettings, isAnswered=$isAnswered, isClicked=$isClicked)"
    }
}
