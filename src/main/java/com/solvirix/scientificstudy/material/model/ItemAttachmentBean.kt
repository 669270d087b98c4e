package com.solvirix.scientificstudy.material.model

/**
 * One attachment of a learning material. attachmentType: 1 link, 2 video url, 3 document,
 * 5 image, 7 audio, 8 text. Links, videos and texts carry `attachment`; files carry `phicalPath`.
 */
class ItemAttachmentBean {
    var id: Int? = null
    var attachmentType: Int = 0
    var attachment: String? = null
    var phicalPath: String? = null
    var attachmentKey: Int? = null
}
