package com.solvirix.scientificstudy.classroom.model

/** Server reply carrying data: {"rcode":100,"msg":"…","data":…}. */
class DataBean<T> {
    var rcode: Int? = null
    var msg: String? = null
    var data: T? = null
}
