package com.solvirix.scientificstudy.Base.Model

/** A subject: the class's subject (userPref.subjectData) or a master subject (masterSubjectData). */
class SubjectModel {
    var id: Int = 0
    var text: String? = null
}
