/*
 * Models a question with its metadata, media paths, marks and answer options, as Gson parses it
 * from JSON; most properties are nullable and stay null when their key is absent. A few properties
 * carry no @SerializedName and hold list or display state instead. The companion's DIFF_CALLBACK
 * feeds RecyclerView's DiffUtil, matching items by the full toString text and contents by ==.
 * Which fields toString prints therefore decides what counts as the same question.
 */
package com.solvirix.scientificstudy.question.model

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solvirix.scientificstudy.material.model.MaterialMediaModel

class QueDetailRes {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("questionBankId")
    @Expose
    var questionBankId: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("topicId")
    @Expose
    var topicId: Int? = null

    @SerializedName("topicTitle")
    @Expose
    var topicTitle: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("hint")
    @Expose
    var hint: String? = null

    @SerializedName("subjectId")
    @Expose
    var subjectId: Int? = null

    @SerializedName("subjectName")
    @Expose
    var subjectName: String? = null

    @SerializedName("grade")
    @Expose
    var grade: Int? = null

    @SerializedName("gradeName")
    @Expose
    var gradeName: String? = null

    @SerializedName("languageId")
    @Expose
    var languageId: Int? = null

    @SerializedName("languageName")
    @Expose
    var languageName: String? = null

    @SerializedName("questionType")
    @Expose
    var questionType: Int? = null

    @SerializedName("classAssignId")
    @Expose
    var classAssignId: Int? = null

    @SerializedName("quesType")
    @Expose
    var quesType: String? = null

    @SerializedName("mark")
    @Expose
    var mark: Int? = null

    @SerializedName("isPublish")
    @Expose
    var isPublish: Boolean? = null

    @SerializedName("isCorrectAnswered")
    @Expose
    var isCorrectAnswered: Boolean? = null

    @SerializedName("isAllowEdit")
    @Expose
    var isAllowEdit: Boolean? = null

    @SerializedName("imagePath")
    @Expose
    var imagePath: String? = null

    @SerializedName("audioPath")
    @Expose
    var audioPath: String? = null

    @SerializedName("videoLink")
    @Expose
    var videoLink: String? = null

    var isSelected: Boolean = false

    @SerializedName("timerInSeconds")
    @Expose
    var timerInSeconds: Int? = null

    @SerializedName("obtainedMarks")
    @Expose
    var obtainedMarks: Int? = null

    @SerializedName("designSettings")
    @Expose
    var designSettings: String? = null

    @SerializedName("shareModeId")
    @Expose
    var shareModeId: String? = null

    /**
     * Also unexposed and never null; it prints through each MaterialMediaModel's own toString, so
     * adding entries here changes the item's identity.
     */
    var descriptiveMediaList: ArrayList<MaterialMediaModel> = ArrayList()

    @SerializedName("createdBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("createdByStudentId")
    @Expose
    var createdByStudentId: Int? = null

    @SerializedName("createdOnString")
    @Expose
    var createdOnString: String? = null

    @SerializedName("createdByName")
    @Expose
    var createdByName: String? = null

    @SerializedName("answer")
    @Expose
    var answer: List<Answer>? = null

    var isFilePath: Boolean = false

    /**
     * diffLevel is left out of toString, so a change to it alone leaves areItemsTheSame true.
     */
    var diffLevel: String? = null

    /**
     * Lists every serialized property plus isFilePath, isSelected and descriptiveMediaList, with
     * the answer list printed by value through Answer.toString.
     */
    override fun toString(): String {
        return "QueDetailRes(id=$id, questionBankId=$questionBankId, title=$title, topicId=$topicId, topicTitle=$topicTitle, description=$description, hint=$hint, subjectId=$subjectId, subjectName=$subjectName, grade=$grade, gradeName=$gradeName, languageId=$languageId, languageName=$languageName, questionType=$questionType, classAssignId=$classAssignId, quesType=$quesType, mark=$mark, isPublish=$isPublish, isCorrectAnswered=$isCorrectAnswered, isAllowEdit=$isAllowEdit, imagePath=$imagePath, audioPath=$audioPath, videoLink=$videoLink, timerInSeconds=$timerInSeconds, obtainedMarks=$obtainedMarks, designSettings=$designSettings, shareModeId=$shareModeId, createdBy=$createdBy, createdByStudentId=$createdByStudentId, createdOnString=$createdOnString, createdByName=$createdByName, isFilePath=$isFilePath, isSelected=$isSelected, descriptiveMediaList=$descriptiveMediaList, answer=$answer)"
    }

    companion object {
        @JvmStatic
        var DIFF_CALLBACK: DiffUtil.ItemCallback<QueDetailRes> =
            object : DiffUtil.ItemCallback<QueDetailRes>() {
                override fun areItemsTheSame(
                    oldItem: QueDetailRes,
                    newItem: QueDetailRes
                ): Boolean {
                    // Two questions with the same id but a different mark or hint compare as
                    // different items, so the list shows a removal and an insertion rather than an
                    // update.
                    return oldItem.toString().equals(newItem.toString())
                }

                override fun areContentsTheSame(
                    oldItem: QueDetailRes,
                    newItem: QueDetailRes
                ): Boolean {
                    // No equals is defined here, so this holds only when both arguments are the
                    // same object.
                    return oldItem == newItem
                }
            }

    }
}
