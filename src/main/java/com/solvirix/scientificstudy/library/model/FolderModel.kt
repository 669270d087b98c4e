package com.solvirix.scientificstudy.library.model

/** A library folder (chapter) and its learning items. Also posted on EventBus after an edit. */
class FolderModel {
    var id: Int = 0
    var title: String? = null
    var isAllowEdit: Boolean = false
    var lerningItem: MutableList<LearningItemModel> = ArrayList()
}
