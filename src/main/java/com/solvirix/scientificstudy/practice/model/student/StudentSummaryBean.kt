package com.solvirix.scientificstudy.practice.model.student

import com.solvirix.scientificstudy.question.model.QueDetailRes

/** The answers of every student to one question. Read-only (val) so callers can smart-cast. */
class StudentSummaryBean {
    val rcode: Int? = null
    val msg: String? = null
    val data: StudentSummaryData? = null
}

class StudentSummaryData {
    val questionDetails: QueDetailRes? = null
    val answerResponse: List<StudentAnswerResponse>? = null
}
