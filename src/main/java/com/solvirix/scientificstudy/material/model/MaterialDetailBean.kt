/*
 * Wraps one material's detail with a result code and message, all nullable.
 */
package com.solvirix.scientificstudy.material.model

class MaterialDetailBean {
    var rcode: Int? = null
    var msg: String? = null
    var data: MaterialDetailData? = null
}
