package com.solvirix.scientificstudy.library.model

/** One "My library" counter (e.g. favourites, to read). */
class MyLibCommonModel {
    var id: Int = 0
    var title: String? = null
    var count: Int = 0
}
