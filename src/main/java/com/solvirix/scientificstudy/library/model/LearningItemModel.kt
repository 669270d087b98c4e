package com.solvirix.scientificstudy.library.model

/** A learning material inside a folder. */
class LearningItemModel {
    var id: Int = 0
    var title: String? = null
    /** "startdiscussion", "image", "video", "learningmaterial" or "link". */
    var type: String? = null
    var isAllowEdit: Boolean = false
    var itemAssignDetails: List<AssignClassSubjectModel> = ArrayList()
    var isFavorite: Boolean = false
    /** Id of the learning status, as text. */
    var learningTeachingStatus: String? = null
    var learningTeachingStatusName: String? = null
    var actionType: Int = 0
    var createdOnString: String? = null
}
