package com.solvirix.scientificstudy.library.model

/** One assignment of a question or learning material to a class and subject. */
class AssignClassSubjectModel {
    /** Id of the assignment itself (what an un-assign names). */
    var id: Int = 0
    var classId: Int = 0
    var className: String? = null
    var subjectId: Int = 0
    var subjectName: String? = null
    var assignedOnString: String? = null
}
