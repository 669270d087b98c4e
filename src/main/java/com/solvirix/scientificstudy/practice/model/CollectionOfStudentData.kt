/*
 * Holds one student's quiz result. DIFF_CALLBACK lets a list differ work out changes: rows are the
 * same item when their studentId matches, and they need a rebind only when the name, submission
 * text or marks differ.
 */
package com.solvirix.scientificstudy.practice.model

import androidx.recyclerview.widget.DiffUtil

/** One student's result in a quiz. */
class CollectionOfStudentData {
    var studentId: Int? = null
    var studentName: String? = null
    var submittedOnString: String? = null
    var obtainedMarks: Int? = null

    companion object {
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<CollectionOfStudentData> =
            object : DiffUtil.ItemCallback<CollectionOfStudentData>() {
                // Two rows that both have a null studentId count as the same item.
                override fun areItemsTheSame(o: CollectionOfStudentData, n: CollectionOfStudentData) =
                    o.studentId == n.studentId

                override fun areContentsTheSame(o: CollectionOfStudentData, n: CollectionOfStudentData) =
                    o.studentName == n.studentName && o.submittedOnString == n.submittedOnString &&
                            o.obtainedMarks == n.obtainedMarks
            }
    }
}
