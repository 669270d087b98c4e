package com.solvirix.scientificstudy.library.model

/** Reply of getLearningItemCount: the "My library" counters and the folders with their items. */
class FolderBean {
    var rcode: Int? = null
    var msg: String? = null
    var allLibrary: ArrayList<MyLibCommonModel> = ArrayList()
    var data: FolderData? = null
}

class FolderData {
    var folderList: List<FolderModel>? = null
}
