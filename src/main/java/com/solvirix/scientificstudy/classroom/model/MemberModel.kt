package com.solvirix.scientificstudy.classroom.model

/** A member of a class: a student or a teacher (role "Student" / "Teacher"). */
class MemberModel {
    var id: Int = 0
    var name: String? = null
    var role: String? = null
}
