/*
 * One listed quiz; createdBy and isSubmitted decide which quiz tab shows it.
 */
package com.solvirix.scientificstudy.library.model

/** A quiz (question collection). */
class CollectionListModel {
    var id: Int = 0
    var title: String? = null
    var totalQuestion: Int = 0
    var createdBy: Int = 0
    var isSubmitted: Boolean = false
}
