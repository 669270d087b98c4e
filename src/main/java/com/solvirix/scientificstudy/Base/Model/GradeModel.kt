package com.solvirix.scientificstudy.Base.Model

/** A master grade (userPref.masterGradeData). */
class GradeModel {
    var id: Int = 0
    var text: String? = null
}
