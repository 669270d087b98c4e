package com.solvirix.scientificstudy.material.model

/** Learning material to add (id "") or update, sent as JSON with addMaterialWithArray. */
class MaterialReq(
    var folderId: String,
    var title: String,
    var actionType: String,
    var description: String,
    var type: String,
    var topicId: String
) {
    var id: String = ""
}
