package com.solvirix.scientificstudy.library.model

/** Filter of the library question list, sent as JSON. */
class FilterQuestion {
    var grade: String = ""
    var subjectId: String = ""
}
