package com.solvirix.scientificstudy.library.model

/** The assignments of one library item, shown as one group of AssignedAdapter. */
class AssignModel {
    var assignClassSubject: List<AssignClassSubjectModel>? = null
}
